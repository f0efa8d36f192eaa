/*
 * Carries an ad's app details (developer, version, privacy text, display style, button text, a
 * close delay and two flags) between Android components as a Parcelable. The Parcel constructor
 * reads the fields in exactly the order writeToParcel writes them. Adding a field to one method
 * and not the other shifts every later value.
 */
package com.meltara.speech.voicereadsdk.bean.resp;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 广告审核的 应用信息
 */
public class AdvertAppInfo implements Parcelable {
    public boolean hasAdvertAppInfo; // 是否需要显示审核的应用信息
    public String developer; // 开发者
    public String appVersion; // 版本号
    public String privacyAgreement; // 隐私协议
    public String adAppInfoShowType; // 应用信息展示样式
    public String downloadButtonText; // 下载按钮文案
    public int delaySecondClose; // 延迟关闭时间(秒)
    public boolean showDownloadButtonStyle; // 下载按钮样式


    public AdvertAppInfo() {

    }

    public AdvertAppInfo(Parcel in) {
        // Each boolean is stored as a single byte, 1 for true and 0 for false, matching
        // writeToParcel. Any nonzero byte reads back as true.
        hasAdvertAppInfo = in.readByte() != 0;
        developer = in.readString();
        appVersion = in.readString();
        privacyAgreement = in.readString();
        adAppInfoShowType = in.readString();
        downloadButtonText = in.readString();
        delaySecondClose = in.readInt();
        showDownloadButtonStyle = in.readByte() != 0;
    }

    /**
     * Android finds this static field by name to rebuild instances. createFromParcel delegates to
     * the Parcel constructor, and newArray returns an array of nulls of the requested size.
     */
    public static final Creator<AdvertAppInfo> CREATOR = new Creator<AdvertAppInfo>() {
        @Override
        public AdvertAppInfo createFromParcel(Parcel in) {
            return new AdvertAppInfo(in);
        }

        @Override
        public AdvertAppInfo[] newArray(int size) {
            return new AdvertAppInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (hasAdvertAppInfo ? 1 : 0));
        dest.writeString(developer);
        dest.writeString(appVersion);
        dest.writeString(privacyAgreement);
        dest.writeString(adAppInfoShowType);
        dest.writeString(downloadButtonText);
        dest.writeInt(delaySecondClose);
        dest.writeByte((byte) (showDownloadButtonStyle ? 1 : 0));
    }
}
