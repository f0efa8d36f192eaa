/*
 * A Parcel holds the fields as one byte for isShow, then downloadText, then exitText. The
 * constructor and writeToParcel keep that order, so a field added to one must go into the other at
 * the same place.
 */
package com.meltara.speech.voicereadsdk.bean.resp;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 落地页返回时的挽留弹窗: whether it shows, and its download and exit button texts.
 */
public class LandingBackShow implements Parcelable {

    public boolean isShow;
    public String downloadText;
    public String exitText;

    public LandingBackShow(Parcel in) {
        // Any nonzero byte reads as true; writeToParcel writes only 1 or 0.
        isShow = in.readByte() != 0;
        downloadText = in.readString();
        exitText = in.readString();
    }

    public static final Creator<LandingBackShow> CREATOR = new Creator<LandingBackShow>() {
        @Override
        public LandingBackShow createFromParcel(Parcel in) {
            return new LandingBackShow(in);
        }

        @Override
        public LandingBackShow[] newArray(int size) {
            return new LandingBackShow[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (isShow ? 1 : 0));
        dest.writeString(downloadText);
        dest.writeString(exitText);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
