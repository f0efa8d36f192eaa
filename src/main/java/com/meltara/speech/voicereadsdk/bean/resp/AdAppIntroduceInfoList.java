/*
 * Carries two strings and a flag across Android Parcels. writeToParcel and the Parcel constructor
 * must handle the three fields in the same order, because Parcel data carries no field names.
 */
package com.meltara.speech.voicereadsdk.bean.resp;

import android.os.Parcel;
import android.os.Parcelable;

public class AdAppIntroduceInfoList implements Parcelable {
    public String timeLine;
    public String text;
    public boolean switchImg;


    public AdAppIntroduceInfoList() {

    }

    public AdAppIntroduceInfoList(Parcel in) {
        timeLine = in.readString();
        text = in.readString();
        // The flag travels as one byte: writeToParcel writes 1 or 0, and any nonzero byte reads
        // back as true.
        switchImg = in.readByte() != 0;
    }

    public static final Creator<AdAppIntroduceInfoList> CREATOR = new Creator<AdAppIntroduceInfoList>() {
        @Override
        public AdAppIntroduceInfoList createFromParcel(Parcel in) {
            return new AdAppIntroduceInfoList(in);
        }

        @Override
        public AdAppIntroduceInfoList[] newArray(int size) {
            return new AdAppIntroduceInfoList[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(timeLine);
        dest.writeString(text);
        dest.writeByte((byte) (switchImg ? 1 : 0));
    }
}
