/*
 * One answer option of a quiz question: its text and whether it is the right one. As a Parcelable
 * it writes the answer first and then the flag as a single byte.
 */
package com.meltara.speech.voicereadsdk.bean.resp;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 问题选项
 */
public class AdvertQaAnswer implements Parcelable {

    private String answer;// 选项文字
    private boolean isCorrect;// 是否正确答案

    /**
     * Reads answer, then isCorrect as one byte, in the order writeToParcel writes them.
     */
    public AdvertQaAnswer(Parcel in) {
        answer = in.readString();
        isCorrect = in.readByte() != 0;
    }

    public static final Creator<AdvertQaAnswer> CREATOR = new Creator<AdvertQaAnswer>() {
        @Override
        public AdvertQaAnswer createFromParcel(Parcel in) {
            return new AdvertQaAnswer(in);
        }

        @Override
        public AdvertQaAnswer[] newArray(int size) {
            return new AdvertQaAnswer[size];
        }
    };

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(answer);
        // true becomes byte 1 and false becomes byte 0; reading compares with 0, so any nonzero
        // byte means correct.
        parcel.writeByte((byte) (isCorrect ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getAnswer() {
        return answer;
    }

    public boolean isCorrect() {
        return isCorrect;
    }
}
