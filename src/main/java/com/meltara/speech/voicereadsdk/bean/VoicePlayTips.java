/*
 * Both strings may be null, since Parcel writes and reads a null string back as null. The bean can
 * therefore travel in an intent even when a tip is missing.
 */
package com.meltara.speech.voicereadsdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 播放页引导文案: the tip text and its bold part.
 */
public class VoicePlayTips implements Parcelable {

    private String tips;
    private String tipsBold;

    /**
     * Reads in the same order writeToParcel writes: tips, tipsBold.
     */
    public VoicePlayTips(Parcel source) {
        tips = source.readString();
        tipsBold = source.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must stay tips, then tipsBold, to match the Parcel constructor.
        dest.writeString(tips);
        dest.writeString(tipsBold);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getTips() {
        return tips;
    }

    public String getTipsBold() {
        return tipsBold;
    }

    /**
     * createFromParcel delegates to the Parcel constructor; newArray returns an array of nulls.
     */
    public static final Creator<VoicePlayTips> CREATOR = new Creator<VoicePlayTips>() {

        @Override
        public VoicePlayTips createFromParcel(Parcel source) {
            return new VoicePlayTips(source);
        }

        @Override
        public VoicePlayTips[] newArray(int size) {
            return new VoicePlayTips[size];
        }
    };
}
