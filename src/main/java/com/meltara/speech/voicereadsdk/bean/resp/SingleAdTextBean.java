/*
 * Carries the prompt text for each reading state as public fields that callers read and assign
 * directly. The class moves these texts between components as a Parcelable: CREATOR rebuilds an
 * instance through the Parcel constructor, and writeToParcel flattens it.
 */
package com.meltara.speech.voicereadsdk.bean.resp;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 朗读各状态的提示文案
 */
public class SingleAdTextBean implements Parcelable {

    public String reading;
    public String failed;
    public String noVoice;
    public String noShortVoice;
    public String success;
    public String voiceRepeat;
    public String waiting;
    public String verify;

    /**
     * Reads the eight strings in the order writeToParcel writes them.
     */
    public SingleAdTextBean(Parcel in) {
        reading = in.readString();
        failed = in.readString();
        noVoice = in.readString();
        noShortVoice = in.readString();
        success = in.readString();
        voiceRepeat = in.readString();
        waiting = in.readString();
        verify = in.readString();
    }

    public static final Creator<SingleAdTextBean> CREATOR = new Creator<SingleAdTextBean>() {
        @Override
        public SingleAdTextBean createFromParcel(Parcel in) {
            return new SingleAdTextBean(in);
        }

        @Override
        public SingleAdTextBean[] newArray(int size) {
            return new SingleAdTextBean[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel strings carry no field names, only positions. A new field must be appended at the
        // same place here and in the constructor; otherwise every later string lands in the wrong
        // field.
        dest.writeString(reading);
        dest.writeString(failed);
        dest.writeString(noVoice);
        dest.writeString(noShortVoice);
        dest.writeString(success);
        dest.writeString(voiceRepeat);
        dest.writeString(waiting);
        dest.writeString(verify);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
