/*
 * Holds the full description of one advert for the playback and reading flow: names, texts, audio
 * and speed, download details, close-button timings, image packets, permissions, and nested
 * objects for voice and video introductions, goods, Q&A, app info, landing return and tips. It
 * implements Parcelable. The Parcel constructor and writeToParcel walk the fields in one shared
 * sequence that differs from the declaration order, and nested types are embedded through their
 * own parcel code. Fields are public and mutable, so callers read and fill them directly.
 */
package com.meltara.speech.voicereadsdk.bean.resp;

import android.os.Parcel;
import android.os.Parcelable;

import com.meltara.speech.voicereadsdk.bean.ReadingTips;
import com.meltara.speech.voicereadsdk.bean.VoicePlayTips;

import java.util.List;

public class SingleAdDetailResult implements Parcelable {
    public String adId;
    public String adName;
    public String adNameSuffix;
    public String adContent;
    public String iconUrl;
    public String audio;
    public String packageName;
    public String downloadUrl;
    public String advertType;
    public String logId;
    public String adTitle;
    public int mode;
    public SingleAdTextBean text;
    public String titleId;
    public String sloganId;
    public String pageId;
    public String downloadMethod;
    public boolean showClose;
    public int sloganType;// 0 正常语音进入播放页（最新逻辑）1 正常语音直接进入阅读页 2 迎合语音直接进入阅读页 3播放中迎合语音 4播放中应用市场引力波
    /**
     * Defaults to true for objects made with the no-arg constructor; the Parcel constructor
     * overwrites it with the stored byte, so a parcelled copy keeps whatever value was written.
     */
    public boolean readFirstSloganForce = true;
    public int delaySecondClose;
    public int audioSpeed;
    public String packetTopImg;
    public int packetImgType;
    public String packetImg;

    public int playFirstShowClose;// 播放中默认显示关闭按钮1是 0否
    public int playFirstShowCloseTime;//播放中默认显示关闭按钮倒计时s

    public int readFirstShowClose;// 阅读中默认显示关闭按钮1是 0否
    public int readFirstShowCloseTime;//阅读中默认显示关闭按钮倒计时s

    public List<AppPermission> appPermissionList;
    public ReadingTips readingTips;
    public AdvertVoiceIntroduce advertVoiceIntroduce;
    public AdvertVideoIntroduce advertVideoIntroduce;
    public AdvertGoodsInfo advertGoods;
    public AdvertQa advertQa;
    public AdvertAppInfo advertAppInfo;
    public LandingBackShow landingBackShow;
    public VoicePlayTips voicePlayTips; // 语音过短文案

    //播放结束后停留该页面后n秒进入阅读页;0或者null不执行
    public int readFirst;
    public List<String> packetImgList;
    public String startGuideAudio;
    //一级渠道
    public String firstStepGuideAudio;
    //二级渠道
    public String secondStepGuideAudio;
    //广告样式 1:广告1.0 文案样式； 2:广告1.5 视频样式
    public int showType;

    /**
     * Leaves every field at its Java default except readFirstSloganForce, which its initializer
     * sets to true.
     */
    public SingleAdDetailResult() {
    }

    /**
     * Reads must follow writeToParcel exactly: strings first from adContent through audio, then
     * mode and the two flags, then mixed values, lists and nested objects, ending with showType
     * and advertVideoIntroduce. For example, swapping the reads of readFirst and showType would
     * give each the other's value, and swapping a string read with an int read would misalign
     * every later field.
     */
    public SingleAdDetailResult(Parcel in) {
        adContent = in.readString();
        iconUrl = in.readString();
        adName = in.readString();
        adTitle = in.readString();
        adNameSuffix = in.readString();
        packageName = in.readString();
        downloadUrl = in.readString();
        // downloadMethod, logId and the ids are Strings in this class, while OverPageResult keeps
        // the same names as ints.
        downloadMethod = in.readString();
        logId = in.readString();
        titleId = in.readString();
        sloganId = in.readString();
        pageId = in.readString();
        adId = in.readString();
        audio = in.readString();
        mode = in.readInt();
        // Each flag is one byte, and any nonzero value reads as true.
        showClose = in.readByte() != 0;
        readFirstSloganForce = in.readByte() != 0;
        delaySecondClose = in.readInt();
        // Nested objects are read with the expected class's loader so that readParcelable can find
        // its CREATOR; a null written by writeParcelable comes back as null.
        text = in.readParcelable(SingleAdTextBean.class.getClassLoader());
        audioSpeed = in.readInt();
        packetTopImg = in.readString();
        packetImgType = in.readInt();
        packetImg = in.readString();
        advertType = in.readString();
        playFirstShowClose = in.readInt();
        playFirstShowCloseTime = in.readInt();
        readFirstShowClose = in.readInt();
        readFirstShowCloseTime = in.readInt();
        sloganType = in.readInt();
        // A list written as null comes back as null, not empty, because the writer records the
        // null and these create methods return null for it.
        appPermissionList = in.createTypedArrayList(AppPermission.CREATOR);
        packetImgList = in.createStringArrayList();
        advertVoiceIntroduce = in.readParcelable(AdvertVoiceIntroduce.class.getClassLoader());
        advertGoods = in.readParcelable(AdvertGoodsInfo.class.getClassLoader());
        advertAppInfo = in.readParcelable(AdvertAppInfo.class.getClassLoader());
        landingBackShow = in.readParcelable(LandingBackShow.class.getClassLoader());
        readFirst = in.readInt();
        voicePlayTips = in.readParcelable(VoicePlayTips.class.getClassLoader());
        readingTips = in.readParcelable(ReadingTips.class.getClassLoader());
        startGuideAudio = in.readString();
        firstStepGuideAudio = in.readString();
        secondStepGuideAudio = in.readString();
        advertQa = in.readParcelable(AdvertQa.class.getClassLoader());
        showType = in.readInt();
        // advertVideoIntroduce is the final value in the layout, after showType, yet it is
        // declared much earlier, so the declaration position is no guide to its parcel position.
        advertVideoIntroduce = in.readParcelable(AdvertVideoIntroduce.class.getClassLoader());
    }

    /**
     * Returns 0, which declares no special contents such as file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in the same sequence the Parcel constructor reads them; flags are passed
     * on to each nested writeParcelable and are not otherwise used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(adContent);
        dest.writeString(iconUrl);
        dest.writeString(adName);
        dest.writeString(adTitle);
        dest.writeString(adNameSuffix);
        dest.writeString(packageName);
        dest.writeString(downloadUrl);
        dest.writeString(downloadMethod);
        dest.writeString(logId);
        dest.writeString(titleId);
        dest.writeString(sloganId);
        dest.writeString(pageId);
        dest.writeString(adId);
        dest.writeString(audio);
        dest.writeInt(mode);
        dest.writeByte((byte) (showClose ? 1 : 0));
        dest.writeByte((byte) (readFirstSloganForce ? 1 : 0));
        dest.writeInt(delaySecondClose);
        dest.writeParcelable(text, flags);
        dest.writeInt(audioSpeed);
        dest.writeString(packetTopImg);
        dest.writeInt(packetImgType);
        dest.writeString(packetImg);
        dest.writeString(advertType);
        dest.writeInt(playFirstShowClose);
        dest.writeInt(playFirstShowCloseTime);
        dest.writeInt(readFirstShowClose);
        dest.writeInt(readFirstShowCloseTime);
        dest.writeInt(sloganType);
        dest.writeTypedList(appPermissionList);
        dest.writeStringList(packetImgList);
        dest.writeParcelable(advertVoiceIntroduce, flags);
        dest.writeParcelable(advertGoods, flags);
        dest.writeParcelable(advertAppInfo, flags);
        dest.writeParcelable(landingBackShow, flags);
        dest.writeInt(readFirst);
        dest.writeParcelable(voicePlayTips, flags);
        dest.writeParcelable(readingTips, flags);
        dest.writeString(startGuideAudio);
        dest.writeString(firstStepGuideAudio);
        dest.writeString(secondStepGuideAudio);
        dest.writeParcelable(advertQa, flags);
        dest.writeInt(showType);
        dest.writeParcelable(advertVideoIntroduce, flags);
    }


    /**
     * Android looks up this public static CREATOR to rebuild instances, and createFromParcel
     * delegates to the Parcel constructor.
     */
    public static final Creator<SingleAdDetailResult> CREATOR = new Creator<SingleAdDetailResult>() {
        @Override
        public SingleAdDetailResult createFromParcel(Parcel in) {
            return new SingleAdDetailResult(in);
        }

        @Override
        public SingleAdDetailResult[] newArray(int size) {
            return new SingleAdDetailResult[size];
        }
    };
}
