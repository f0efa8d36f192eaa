/*
 * Holds an ad's intro video url and a showType number, and carries both through a Parcel as a
 * string followed by an int.
 */
package com.meltara.speech.voicereadsdk.bean.resp;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 广告视频介绍
 */
public class AdvertVideoIntroduce implements Parcelable {

    private String videoUrl;
    // 1 使用另一种视频布局
    private int showType;

    public AdvertVideoIntroduce(Parcel in) {
        videoUrl = in.readString();
        // Must stay after videoUrl to match writeToParcel; reading the int first would misread
        // both values.
        showType = in.readInt();
    }

    public static final Creator<AdvertVideoIntroduce> CREATOR = new Creator<AdvertVideoIntroduce>() {
        @Override
        public AdvertVideoIntroduce createFromParcel(Parcel in) {
            return new AdvertVideoIntroduce(in);
        }

        @Override
        public AdvertVideoIntroduce[] newArray(int size) {
            return new AdvertVideoIntroduce[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(videoUrl);
        dest.writeInt(showType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    /**
     * Returns the stored number unchanged; an unset showType is 0.
     */
    public int getShowType() {
        return showType;
    }
}
