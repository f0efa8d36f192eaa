/*
 * Describes a goods-style ad: shop and product text, tags, a video with jump settings, one message
 * block, price and button strings, a list of rewards, and several display timings and types. All
 * state lives in private fields reached by plain getters and setters. writeToParcel flattens the
 * whole object into a Parcel, including the nested MessageListDTO and the RewardListDTO list, and
 * the Parcel constructor rebuilds it through CREATOR. Both methods walk the fields in one shared
 * sequence, which is not declaration order.
 */
package com.meltara.speech.voicereadsdk.bean.resp;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 广告 商品内容
 */
public class AdvertGoodsInfo implements Parcelable {

    private String shopNickName;
    private String goodPic;
    private String goodsName;
    /**
     * May be null. writeStringList and createStringArrayList keep a null list distinct from an
     * empty one across the round trip.
     */
    private List<String> goodsTags;
    private String videoPath;
    private String videoPic;
    /**
     * The video length and jump show time are kept as strings and are never parsed in this class.
     */
    private String videoLength;
    private int videoJumpType;
    private String videoJumpShowTime;
    /**
     * Holds a single MessageListDTO despite the plural name, and it is parcelled as one object,
     * not as a list.
     */
    private MessageListDTO messageList;
    /**
     * Every price field is a string, so this class does no arithmetic or currency formatting.
     */
    private String couponPrice;
    private String giftPrice;
    private String receiveButton;
    private String realPrice;
    private String buyButton;
    /**
     * Parcelled as a typed list through RewardListDTO.CREATOR. A null list stays null after the
     * round trip.
     */
    private List<RewardListDTO> rewardList;
    private String originalPrice;
    private String rewardTip;
    private int layerCloseTime;
    private String tip;
    private String subtitle;
    private String buyUrl;
    private String shopPic;
    private int closeShowTime;// 关闭按钮的展示时间
    private int buttonShowType;// 购买按钮的展示类型
    private String giftUrl;
    private int showType;
    private String unInstallTips;

    /**
     * Reads in the exact sequence writeToParcel writes, which differs from declaration order:
     * realPrice comes before buyButton and receiveButton, tip before rewardTip, and layerCloseTime
     * after closeShowTime and buttonShowType. Reordering one method alone misassigns later values.
     * Swapping two string reads silently exchanges their contents, while swapping a string read
     * with an int read misaligns every value after it.
     */
    public AdvertGoodsInfo(Parcel in) {
        shopNickName = in.readString();
        goodPic = in.readString();
        goodsName = in.readString();
        goodsTags = in.createStringArrayList();
        videoPath = in.readString();
        videoPic = in.readString();
        videoLength = in.readString();
        videoJumpType = in.readInt();
        videoJumpShowTime = in.readString();
        // The class loader lets the Parcel resolve MessageListDTO from the class name that
        // writeParcelable stored. A null messageList written that way reads back as null.
        messageList = in.readParcelable(MessageListDTO.class.getClassLoader());
        couponPrice = in.readString();
        giftPrice = in.readString();
        realPrice = in.readString();
        buyButton = in.readString();
        receiveButton = in.readString();
        // Uses the nested CREATOR directly, so no class names are stored per element. This read
        // must stay paired with writeTypedList on the write side.
        rewardList = in.createTypedArrayList(RewardListDTO.CREATOR);
        originalPrice = in.readString();
        tip = in.readString();
        rewardTip = in.readString();
        subtitle = in.readString();
        buyUrl = in.readString();
        shopPic = in.readString();
        closeShowTime = in.readInt();
        buttonShowType = in.readInt();
        layerCloseTime = in.readInt();
        showType = in.readInt();
        giftUrl = in.readString();
        unInstallTips = in.readString();
    }

    /**
     * Android finds this static field by name to rebuild the object. createFromParcel delegates to
     * the Parcel constructor, and newArray returns an array of nulls.
     */
    public static final Creator<AdvertGoodsInfo> CREATOR = new Creator<AdvertGoodsInfo>() {
        @Override
        public AdvertGoodsInfo createFromParcel(Parcel in) {
            return new AdvertGoodsInfo(in);
        }

        @Override
        public AdvertGoodsInfo[] newArray(int size) {
            return new AdvertGoodsInfo[size];
        }
    };

    /**
     * Leaves every reference field null and every int zero, for callers that fill the object
     * through the setters.
     */
    public AdvertGoodsInfo() {
    }


    /**
     * Returns 0 because no file descriptors are written into the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * flags is forwarded only to the nested messageList write. All other fields are written in the
     * same order the Parcel constructor reads them.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(shopNickName);
        parcel.writeString(goodPic);
        parcel.writeString(goodsName);
        parcel.writeStringList(goodsTags);
        parcel.writeString(videoPath);
        parcel.writeString(videoPic);
        parcel.writeString(videoLength);
        parcel.writeInt(videoJumpType);
        parcel.writeString(videoJumpShowTime);
        parcel.writeParcelable(messageList, flags);
        parcel.writeString(couponPrice);
        parcel.writeString(giftPrice);
        parcel.writeString(realPrice);
        parcel.writeString(buyButton);
        parcel.writeString(receiveButton);
        parcel.writeTypedList(rewardList);
        parcel.writeString(originalPrice);
        parcel.writeString(tip);
        parcel.writeString(rewardTip);
        parcel.writeString(subtitle);
        parcel.writeString(buyUrl);
        parcel.writeString(shopPic);
        parcel.writeInt(closeShowTime);
        parcel.writeInt(buttonShowType);
        parcel.writeInt(layerCloseTime);
        parcel.writeInt(showType);
        parcel.writeString(giftUrl);
        parcel.writeString(unInstallTips);
    }

    /**
     * The getters and setters below read and write the fields directly, with no validation or
     * conversion.
     */
    public int getLayerCloseTime() {
        return layerCloseTime;
    }

    public void setLayerCloseTime(int layerCloseTime) {
        this.layerCloseTime = layerCloseTime;
    }

    public String getRewardTip() {
        return rewardTip;
    }

    public void setRewardTip(String rewardTip) {
        this.rewardTip = rewardTip;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public String getShopNickName() {
        return shopNickName;
    }

    public void setShopNickName(String shopNickName) {
        this.shopNickName = shopNickName;
    }

    public String getGoodPic() {
        return goodPic;
    }

    public void setGoodPic(String goodPic) {
        this.goodPic = goodPic;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    /**
     * Returns the instance's own list rather than a copy, so changes made by the caller show up in
     * this object and in its next parcel write.
     */
    public List<String> getGoodsTags() {
        return goodsTags;
    }

    public void setGoodsTags(List<String> goodsTags) {
        this.goodsTags = goodsTags;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public String getVideoPic() {
        return videoPic;
    }

    public void setVideoPic(String videoPic) {
        this.videoPic = videoPic;
    }

    public String getVideoLength() {
        return videoLength;
    }

    public void setVideoLength(String videoLength) {
        this.videoLength = videoLength;
    }

    public int getVideoJumpType() {
        return videoJumpType;
    }

    public void setVideoJumpType(int videoJumpType) {
        this.videoJumpType = videoJumpType;
    }

    public String getVideoJumpShowTime() {
        return videoJumpShowTime;
    }

    public void setVideoJumpShowTime(String videoJumpShowTime) {
        this.videoJumpShowTime = videoJumpShowTime;
    }

    public MessageListDTO getMessageList() {
        return messageList;
    }

    public void setMessageList(MessageListDTO messageList) {
        this.messageList = messageList;
    }

    public String getCouponPrice() {
        return couponPrice;
    }

    public void setCouponPrice(String couponPrice) {
        this.couponPrice = couponPrice;
    }

    public String getGiftPrice() {
        return giftPrice;
    }

    public void setGiftPrice(String giftPrice) {
        this.giftPrice = giftPrice;
    }

    public String getRealPrice() {
        return realPrice;
    }

    public void setRealPrice(String realPrice) {
        this.realPrice = realPrice;
    }

    public String getBuyButton() {
        return buyButton;
    }

    public void setBuyButton(String buyButton) {
        this.buyButton = buyButton;
    }

    public String getReceiveButton() {
        return receiveButton;
    }

    public void setReceiveButton(String receiveButton) {
        this.receiveButton = receiveButton;
    }

    /**
     * Returns the stored list itself, so changes made by the caller alter what writeTypedList
     * later writes.
     */
    public List<RewardListDTO> getRewardList() {
        return rewardList;
    }

    public void setRewardList(List<RewardListDTO> rewardList) {
        this.rewardList = rewardList;
    }

    public String getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(String originalPrice) {
        this.originalPrice = originalPrice;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getBuyUrl() {
        return buyUrl;
    }

    public void setBuyUrl(String buyUrl) {
        this.buyUrl = buyUrl;
    }

    public String getShopPic() {
        return shopPic;
    }

    public void setShopPic(String shopPic) {
        this.shopPic = shopPic;
    }

    public int getCloseShowTime() {
        return closeShowTime;
    }

    public void setCloseShowTime(int closeShowTime) {
        this.closeShowTime = closeShowTime;
    }

    public int getButtonShowType() {
        return buttonShowType;
    }

    public void setButtonShowType(int buttonShowType) {
        this.buttonShowType = buttonShowType;
    }

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public String getGiftUrl() {
        return giftUrl;
    }

    public void setGiftUrl(String giftUrl) {
        this.giftUrl = giftUrl;
    }

    public String getUnInstallTips() {
        return unInstallTips;
    }

    public void setUnInstallTips(String unInstallTips) {
        this.unInstallTips = unInstallTips;
    }

    /**
     * One reward entry: an int type plus name, remarks, tip and amount strings, parcelled in
     * declaration order. AdvertGoodsInfo uses its CREATOR to rebuild rewardList.
     */
    public static class RewardListDTO implements Parcelable {
        private int rewardType;
        private String rewardTypeName;
        private String rewardTypeRemarks;
        private String tip;
        /**
         * The amount is kept as a string and is not parsed here.
         */
        private String money;

        /**
         * Read order must match writeToParcel below: the int first, then the four strings.
         */
        public RewardListDTO(Parcel in) {
            rewardType = in.readInt();
            rewardTypeName = in.readString();
            rewardTypeRemarks = in.readString();
            tip = in.readString();
            money = in.readString();
        }

        /**
         * Leaves rewardType at 0 and the strings null until the setters fill them.
         */
        public RewardListDTO() {
        }

        public static final Creator<RewardListDTO> CREATOR = new Creator<RewardListDTO>() {
            @Override
            public RewardListDTO createFromParcel(Parcel in) {
                return new RewardListDTO(in);
            }

            @Override
            public RewardListDTO[] newArray(int size) {
                return new RewardListDTO[size];
            }
        };

        public int getRewardType() {
            return rewardType;
        }

        public void setRewardType(int rewardType) {
            this.rewardType = rewardType;
        }

        public String getRewardTypeName() {
            return rewardTypeName;
        }

        public void setRewardTypeName(String rewardTypeName) {
            this.rewardTypeName = rewardTypeName;
        }

        public String getRewardTypeRemarks() {
            return rewardTypeRemarks;
        }

        public void setRewardTypeRemarks(String rewardTypeRemarks) {
            this.rewardTypeRemarks = rewardTypeRemarks;
        }

        public String getTip() {
            return tip;
        }

        public void setTip(String tip) {
            this.tip = tip;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Any field added here must also be read at the same position in the Parcel constructor
         * above.
         */
        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            parcel.writeInt(rewardType);
            parcel.writeString(rewardTypeName);
            parcel.writeString(rewardTypeRemarks);
            parcel.writeString(tip);
            parcel.writeString(money);
        }
    }

    /**
     * Holds a nickname, message text and a height value, all strings, parcelled in declaration
     * order. AdvertGoodsInfo carries one of these through writeParcelable.
     */
    public static class MessageListDTO implements Parcelable {
        private String nickName;
        private String message;
        /**
         * The height is kept as text and is not converted to a number in this class.
         */
        private String messageHeight;

        public MessageListDTO(Parcel in) {
            nickName = in.readString();
            message = in.readString();
            messageHeight = in.readString();
        }

        /**
         * readParcelable in AdvertGoodsInfo finds this field by reflection after resolving the
         * class name, then calls createFromParcel.
         */
        public static final Creator<MessageListDTO> CREATOR = new Creator<MessageListDTO>() {
            @Override
            public MessageListDTO createFromParcel(Parcel in) {
                return new MessageListDTO(in);
            }

            @Override
            public MessageListDTO[] newArray(int size) {
                return new MessageListDTO[size];
            }
        };

        /**
         * Leaves all three strings null until the setters fill them.
         */
        public MessageListDTO() {
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getMessageHeight() {
            return messageHeight;
        }

        public void setMessageHeight(String messageHeight) {
            this.messageHeight = messageHeight;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The write order nickName, message, messageHeight must stay the same as the reads in the
         * Parcel constructor.
         */
        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            parcel.writeString(nickName);
            parcel.writeString(message);
            parcel.writeString(messageHeight);
        }
    }
}
