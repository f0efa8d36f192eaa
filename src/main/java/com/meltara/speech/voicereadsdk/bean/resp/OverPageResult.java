/*
 * Carries the data for a page shown after an advert: app icon, download link and method, reward
 * texts, titles, tags, images, a reward list, a re-read config and a button, plus numeric ids for
 * logging. It implements Parcelable so it can be passed between Android components. The Parcel
 * constructor and writeToParcel must touch the fields in the same sequence and with the same
 * types, and that sequence differs from the declaration order. Nested objects go through
 * writeParcelable or writeTypedList, so their own classes decide their layout. ButtonBean is a
 * small nested Parcelable for the button's text and style.
 */
package com.meltara.speech.voicereadsdk.bean.resp;

import android.os.Parcel;
import android.os.Parcelable;

import com.meltara.speech.voicereadsdk.bean.AgainReadConfigBean;

import java.util.List;

public class OverPageResult implements Parcelable {
    /**
     * Android looks up this static field by name when unparcelling, so it must stay public, static
     * and named CREATOR; newArray only sizes an empty array.
     */
    public static final Creator<OverPageResult> CREATOR = new Creator<OverPageResult>() {
        @Override
        public OverPageResult createFromParcel(Parcel in) {
            return new OverPageResult(in);
        }

        @Override
        public OverPageResult[] newArray(int size) {
            return new OverPageResult[size];
        }
    };

    /**
     * Ids such as adId, titleId, sloganId and pageId are ints here, while SingleAdDetailResult
     * keeps fields of the same names as Strings, so values cannot move between the two without
     * conversion.
     */
    private int adId;
    private String iconUrl;
    private String downloadUrl;
    private int downloadMethod;
    private String rewardDate;
    private String logId;
    private int titleId;
    private int sloganId;
    private int pageId;
    private int delaySeconds;
    private String adContent;
    private String reward;
    /**
     * This is a nested Parcelable, and a null value survives the round trip: writeParcelable
     * writes a null marker and readParcelable returns null for it.
     */
    private AdvertAppInfo advertAppInfo;
    private String adIntroduce;
    /**
     * String lists are written with writeStringList, which records a null list as null, so
     * createStringArrayList gives back null rather than an empty list.
     */
    private List<String> keyword;
    private String rewardMsg;
    private String buttonMsg;
    private ButtonBean button;
    private String pageTitle;
    private String pageTitleHighlight;
    private List<String> tags;
    private List<String> imgList;
    private String packageName;
    /**
     * The list is written with writeTypedList and read back through OverPageRewardList.CREATOR, so
     * that class's own parcel layout is embedded here.
     */
    private List<OverPageRewardList> rewardList;
    private AgainReadConfigBean againRead;
    /**
     * pageMode is declared near the end but written second, right after adId; the parcel sequence,
     * not its position here, is what must stay fixed.
     */
    private int pageMode;
    private String advertName;
    //button type 1广告1.5阅读按钮引导样式 0广告1.0无引导样式
    private int buttonType;
    //button按钮长按完成阅读文案
    private String buttonGuideText;

    /**
     * This is the only constructor shown, so a new instance always starts from a Parcel. Each read
     * consumes the next value, so the reads must mirror writeToParcel one for one. For example,
     * reading pageMode before adId would put the ad id into pageMode and misalign every later
     * field.
     */
    public OverPageResult(Parcel in) {
        adId = in.readInt();
        pageMode = in.readInt();
        iconUrl = in.readString();
        advertName = in.readString();
        packageName = in.readString();
        downloadUrl = in.readString();
        downloadMethod = in.readInt();
        rewardDate = in.readString();
        reward = in.readString();
        logId = in.readString();
        titleId = in.readInt();
        sloganId = in.readInt();
        pageId = in.readInt();
        delaySeconds = in.readInt();
        adContent = in.readString();
        // Passing the class loader of the expected type lets readParcelable find that class's
        // CREATOR.
        advertAppInfo = in.readParcelable(AdvertAppInfo.class.getClassLoader());
        adIntroduce = in.readString();
        keyword = in.createStringArrayList();
        rewardMsg = in.readString();
        buttonMsg = in.readString();
        pageTitle = in.readString();
        pageTitleHighlight = in.readString();
        tags = in.createStringArrayList();
        imgList = in.createStringArrayList();
        rewardList = in.createTypedArrayList(OverPageRewardList.CREATOR);
        againRead = in.readParcelable(AgainReadConfigBean.class.getClassLoader());
        button = in.readParcelable(ButtonBean.class.getClassLoader());
        // buttonType and buttonGuideText are read last, matching the tail of writeToParcel; adding
        // any new field after these two in both methods keeps the earlier layout unchanged.
        buttonType = in.readInt();
        buttonGuideText = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(adId);
        dest.writeInt(pageMode);
        dest.writeString(iconUrl);
        dest.writeString(advertName);
        dest.writeString(packageName);
        dest.writeString(downloadUrl);
        dest.writeInt(downloadMethod);
        dest.writeString(rewardDate);
        dest.writeString(reward);
        dest.writeString(logId);
        dest.writeInt(titleId);
        dest.writeInt(sloganId);
        dest.writeInt(pageId);
        dest.writeInt(delaySeconds);
        dest.writeString(adContent);
        dest.writeParcelable(advertAppInfo, flags);
        dest.writeString(adIntroduce);
        dest.writeStringList(keyword);
        dest.writeString(rewardMsg);
        dest.writeString(buttonMsg);
        dest.writeString(pageTitle);
        dest.writeString(pageTitleHighlight);
        dest.writeStringList(tags);
        dest.writeStringList(imgList);
        dest.writeTypedList(rewardList);
        dest.writeParcelable(againRead, flags);
        dest.writeParcelable(button, flags);
        dest.writeInt(buttonType);
        dest.writeString(buttonGuideText);
    }

    /**
     * Returns 0, which declares no special contents, such as file descriptors, for this object.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public AgainReadConfigBean getAgainRead() {
        return againRead;
    }

    public void setAgainRead(AgainReadConfigBean againRead) {
        this.againRead = againRead;
    }

    public ButtonBean getButton() {
        return button;
    }

    public void setButton(ButtonBean button) {
        this.button = button;
    }

    public int getAdId() {
        return adId;
    }

    public void setAdId(int adId) {
        this.adId = adId;
    }

    public int getPageMode() {
        return pageMode;
    }

    public void setPageMode(int pageMode) {
        this.pageMode = pageMode;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getAdvertName() {
        return advertName;
    }

    public void setAdvertName(String advertName) {
        this.advertName = advertName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public int getDownloadMethod() {
        return downloadMethod;
    }

    public void setDownloadMethod(int downloadMethod) {
        this.downloadMethod = downloadMethod;
    }

    public String getRewardDate() {
        return rewardDate;
    }

    public void setRewardDate(String rewardDate) {
        this.rewardDate = rewardDate;
    }

    public String getLogId() {
        return logId;
    }

    public void setLogId(String logId) {
        this.logId = logId;
    }

    public int getTitleId() {
        return titleId;
    }

    public void setTitleId(int titleId) {
        this.titleId = titleId;
    }

    public int getSloganId() {
        return sloganId;
    }

    public void setSloganId(int sloganId) {
        this.sloganId = sloganId;
    }

    public int getPageId() {
        return pageId;
    }

    public void setPageId(int pageId) {
        this.pageId = pageId;
    }

    public int getDelaySeconds() {
        return delaySeconds;
    }

    public void setDelaySeconds(int delaySeconds) {
        this.delaySeconds = delaySeconds;
    }

    public String getAdContent() {
        return adContent;
    }

    public void setAdContent(String adContent) {
        this.adContent = adContent;
    }

    public String getReward() {
        return reward;
    }

    public void setReward(String reward) {
        this.reward = reward;
    }

    public AdvertAppInfo getAdvertAppInfo() {
        return advertAppInfo;
    }

    public void setAdvertAppInfo(AdvertAppInfo advertAppInfo) {
        this.advertAppInfo = advertAppInfo;
    }

    public String getAdIntroduce() {
        return adIntroduce;
    }

    public void setAdIntroduce(String adIntroduce) {
        this.adIntroduce = adIntroduce;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made by the caller show up in this
     * object and in any later parcel.
     */
    public List<String> getKeyword() {
        return keyword;
    }

    public void setKeyword(List<String> keyword) {
        this.keyword = keyword;
    }

    public String getButtonMsg() {
        return buttonMsg;
    }

    public void setButtonMsg(String buttonMsg) {
        this.buttonMsg = buttonMsg;
    }

    public String getPageTitle() {
        return pageTitle;
    }

    public void setPageTitle(String pageTitle) {
        this.pageTitle = pageTitle;
    }

    public String getPageTitleHighlight() {
        return pageTitleHighlight;
    }

    public void setPageTitleHighlight(String pageTitleHighlight) {
        this.pageTitleHighlight = pageTitleHighlight;
    }

    public List<OverPageRewardList> getRewardList() {
        return rewardList;
    }

    public void setRewardList(List<OverPageRewardList> rewardList) {
        this.rewardList = rewardList;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public List<String> getImgList() {
        return imgList;
    }

    public void setImgList(List<String> imgList) {
        this.imgList = imgList;
    }

    public String getRewardMsg() {
        return rewardMsg;
    }

    public void setRewardMsg(String rewardMsg) {
        this.rewardMsg = rewardMsg;
    }

    public int getButtonType() {
        return buttonType;
    }

    /**
     * Stores any int without a check, so values other than the two styles in the field comment
     * reach whatever code reads them.
     */
    public void setButtonType(int buttonType) {
        this.buttonType = buttonType;
    }

    public String getButtonGuideText() {
        return buttonGuideText;
    }

    public void setButtonGuideText(String buttonGuideText) {
        this.buttonGuideText = buttonGuideText;
    }

    /**
     * Nested Parcelable holding the button's text and an int style code; its parcel layout is text
     * then style, and OverPageResult embeds it through writeParcelable.
     */
    public static class ButtonBean implements Parcelable {
        /**
         * Reads text before style to mirror writeToParcel; this is the only constructor, so
         * instances come from a Parcel.
         */
        public ButtonBean(Parcel in) {
            text = in.readString();
            style = in.readInt();
        }

        public static final Creator<ButtonBean> CREATOR = new Creator<ButtonBean>() {
            @Override
            public ButtonBean createFromParcel(Parcel in) {
                return new ButtonBean(in);
            }

            @Override
            public ButtonBean[] newArray(int size) {
                return new ButtonBean[size];
            }
        };

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public int getStyle() {
            return style;
        }

        public void setStyle(int style) {
            this.style = style;
        }

        /**
         * These fields are declared after the accessors, which has no effect; only the order used
         * in the constructor and writeToParcel matters.
         */
        private String text;
        private int style;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(text);
            dest.writeInt(style);
        }
    }


}
