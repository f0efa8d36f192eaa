/*
 * Holds six strings (title, message, tip, readTip, button and giveTip) and moves them across
 * Android Parcels. AdvertQa embeds one as quitTip through writeParcelable. The getters and setters
 * touch the fields directly. The Parcel constructor must read the strings in the same order
 * writeToParcel writes them.
 */
package com.meltara.speech.voicereadsdk.bean.resp;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 退出文案
 */
public class AdvertQaQuitTip implements Parcelable {

    private String title;
    private String message;
    private String tip;
    private String readTip;
    private String button;
    private String giveTip;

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

    public String getReadTip() {
        return readTip;
    }

    public void setReadTip(String readTip) {
        this.readTip = readTip;
    }

    public String getButton() {
        return button;
    }

    public void setButton(String button) {
        this.button = button;
    }

    public String getGiveTip() {
        return giveTip;
    }

    public void setGiveTip(String giveTip) {
        this.giveTip = giveTip;
    }

    /**
     * The only constructor, so every instance comes from a Parcel. All six values are strings, so
     * swapping two reads would not fail but would silently exchange their contents. Keep this
     * sequence identical to writeToParcel.
     */
    public AdvertQaQuitTip(Parcel in) {
        title = in.readString();
        message = in.readString();
        tip = in.readString();
        readTip = in.readString();
        button = in.readString();
        giveTip = in.readString();
    }

    /**
     * readParcelable in AdvertQa uses this after resolving the class by name. newArray returns an
     * array of nulls of the requested size.
     */
    public static final Creator<AdvertQaQuitTip> CREATOR = new Creator<AdvertQaQuitTip>() {
        @Override
        public AdvertQaQuitTip createFromParcel(Parcel in) {
            return new AdvertQaQuitTip(in);
        }

        @Override
        public AdvertQaQuitTip[] newArray(int size) {
            return new AdvertQaQuitTip[size];
        }
    };

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * A null field is written as a null string and read back as null by the constructor.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(title);
        parcel.writeString(message);
        parcel.writeString(tip);
        parcel.writeString(readTip);
        parcel.writeString(button);
        parcel.writeString(giveTip);
    }
}
