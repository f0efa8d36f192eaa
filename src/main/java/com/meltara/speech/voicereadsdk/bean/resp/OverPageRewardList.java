/*
 * Moves one reward message of the over page across a Parcel. CREATOR builds each instance through
 * the Parcel constructor, which reads the single string that writeToParcel writes. This is the
 * only constructor, so an instance always comes from a Parcel.
 */
package com.meltara.speech.voicereadsdk.bean.resp;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One reward line of the over page; it holds only its message text.
 */
public class OverPageRewardList implements Parcelable {

    private String message;

    /**
     * Reads exactly one string, matching the one writeString in writeToParcel; a second field
     * would have to be read and written at the same position on both sides.
     */
    public OverPageRewardList(Parcel in) {
        message = in.readString();
    }

    public static final Creator<OverPageRewardList> CREATOR = new Creator<OverPageRewardList>() {
        @Override
        public OverPageRewardList createFromParcel(Parcel in) {
            return new OverPageRewardList(in);
        }

        @Override
        public OverPageRewardList[] newArray(int size) {
            return new OverPageRewardList[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(message);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getMessage() {
        return message;
    }
}
