/*
 * Holds a tip text, a bold tip text and a close wait time in seconds, and implements Parcelable so
 * instances can travel inside an Android Parcel.
 */
package com.meltara.speech.voicereadsdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ReadingTips implements Parcelable {

    private String tips;
    private String tipsBold;
    private int closeWaitSecond;

    /**
     * Reads tips, tipsBold, then closeWaitSecond, exactly the order writeToParcel writes them;
     * changing one order without the other shifts values into the wrong fields. Instances can only
     * be created from a Parcel, since this is the only constructor.
     */
    public ReadingTips(Parcel source) {
        tips = source.readString();
        tipsBold = source.readString();
        closeWaitSecond = source.readInt();
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(tips);
        dest.writeString(tipsBold);
        dest.writeInt(closeWaitSecond);
    }

    /**
     * Returns 0 because only strings and an int are written, no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public int getCloseWaitSecond() {
        return closeWaitSecond;
    }

    public void setCloseWaitSecond(int closeWaitSecond) {
        this.closeWaitSecond = closeWaitSecond;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getTipsBold() {
        return tipsBold;
    }

    public void setTipsBold(String tipsBold) {
        this.tipsBold = tipsBold;
    }

    /**
     * Parcelable looks up this static CREATOR to rebuild instances; newArray returns an array
     * whose slots are all null.
     */
    public static final Creator<ReadingTips> CREATOR = new Creator<ReadingTips>() {

        @Override
        public ReadingTips createFromParcel(Parcel source) {
            return new ReadingTips(source);
        }

        @Override
        public ReadingTips[] newArray(int size) {
            return new ReadingTips[size];
        }
    };
}
