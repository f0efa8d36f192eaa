/*
 * Holds four strings (a title, message, tip and button text) and moves them across Android
 * Parcels. AdvertQa embeds one as its failTip through writeParcelable.
 */
package com.meltara.speech.voicereadsdk.bean.resp;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 回答错误时 回复文字
 */
public class AdvertQaFailTip implements Parcelable {

    private String title;
    private String message; // 错误提示
    private String tip;
    private String button;


    /**
     * The only constructor, so instances come from a Parcel. The strings are read in the order
     * writeToParcel writes them, and a null string stays null.
     */
    public AdvertQaFailTip(Parcel in) {
        title = in.readString();
        message = in.readString();
        tip = in.readString();
        button = in.readString();
    }

    /**
     * AdvertQa's readParcelable resolves this class by name and then uses this CREATOR to rebuild
     * the tip.
     */
    public static final Creator<AdvertQaFailTip> CREATOR = new Creator<AdvertQaFailTip>() {
        @Override
        public AdvertQaFailTip createFromParcel(Parcel in) {
            return new AdvertQaFailTip(in);
        }

        @Override
        public AdvertQaFailTip[] newArray(int size) {
            return new AdvertQaFailTip[size];
        }
    };

    /**
     * All four values are strings, so a swapped order would not fail: the values would silently
     * land in the wrong fields.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(title);
        parcel.writeString(message);
        parcel.writeString(tip);
        parcel.writeString(button);
    }

    /**
     * Returns 0 since no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public String getButton() {
        return button;
    }

    public void setButton(String button) {
        this.button = button;
    }
}
