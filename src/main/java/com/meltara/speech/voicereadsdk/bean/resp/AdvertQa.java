/*
 * Holds one ad question: the question text, several prompt and subtitle strings, a highlight
 * string, a first-read flag, a list of AdvertQaAnswer options, and the AdvertQaQuitTip and
 * AdvertQaFailTip objects. It moves between Android components as a Parcelable. The Parcel
 * constructor mirrors writeToParcel's sequence: the seven strings come first, then the two tip
 * objects, then the answer list, and the flag comes last.
 */
package com.meltara.speech.voicereadsdk.bean.resp;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 广告 Qa 问题
 */
public class AdvertQa implements Parcelable {

    private String question;// 问题
    private String qaListenTip;
    private String qaAnswerTip;
    private String qaReadTip;
    private String qaReadSuccessTip;
    private String questionSubtitle;
    private String questionSubtitleHighlight;
    /**
     * Defaults to false. It is parcelled as a single byte, written last.
     */
    private boolean isFirstRead;
    private List<AdvertQaAnswer> answerList;// 多个 问题选项
    private AdvertQaQuitTip quitTip;
    private AdvertQaFailTip failTip;

    /**
     * The only constructor shown, so instances are built from a Parcel. Reads follow writeToParcel
     * exactly: seven strings, quitTip, failTip, answerList, then the flag.
     */
    public AdvertQa(Parcel in) {
        question = in.readString();
        qaListenTip = in.readString();
        qaAnswerTip = in.readString();
        qaReadTip = in.readString();
        qaReadSuccessTip = in.readString();
        questionSubtitle = in.readString();
        questionSubtitleHighlight = in.readString();
        // Each nested tip goes through readParcelable with its own class loader, so a tip written
        // as null by writeParcelable comes back null.
        quitTip = in.readParcelable(AdvertQaQuitTip.class.getClassLoader());
        failTip = in.readParcelable(AdvertQaFailTip.class.getClassLoader());
        // Rebuilds the options through AdvertQaAnswer.CREATOR, which pairs with writeTypedList. A
        // null list stays null.
        answerList = in.createTypedArrayList(AdvertQaAnswer.CREATOR);
        isFirstRead = in.readByte() != 0;
    }

    public static final Creator<AdvertQa> CREATOR = new Creator<AdvertQa>() {
        @Override
        public AdvertQa createFromParcel(Parcel in) {
            return new AdvertQa(in);
        }

        @Override
        public AdvertQa[] newArray(int size) {
            return new AdvertQa[size];
        }
    };

    public String getQaListenTip() {
        return qaListenTip;
    }

    public void setQaListenTip(String qaListenTip) {
        this.qaListenTip = qaListenTip;
    }

    public String getQaAnswerTip() {
        return qaAnswerTip;
    }

    public void setQaAnswerTip(String qaAnswerTip) {
        this.qaAnswerTip = qaAnswerTip;
    }

    public String getQaReadTip() {
        return qaReadTip;
    }

    public void setQaReadTip(String qaReadTip) {
        this.qaReadTip = qaReadTip;
    }

    public String getQaReadSuccessTip() {
        return qaReadSuccessTip;
    }

    public void setQaReadSuccessTip(String qaReadSuccessTip) {
        this.qaReadSuccessTip = qaReadSuccessTip;
    }

    public String getQuestionSubtitle() {
        return questionSubtitle;
    }

    public void setQuestionSubtitle(String questionSubtitle) {
        this.questionSubtitle = questionSubtitle;
    }

    public AdvertQaFailTip getFailTip() {
        return failTip;
    }

    public void setFailTip(AdvertQaFailTip failTip) {
        this.failTip = failTip;
    }

    /**
     * A static accessor that returns the same CREATOR instance the Android runtime uses.
     */
    public static Creator<AdvertQa> getCREATOR() {
        return CREATOR;
    }

    public String getQuestionSubtitleHighlight() {
        return questionSubtitleHighlight;
    }

    public void setQuestionSubtitleHighlight(String questionSubtitleHighlight) {
        this.questionSubtitleHighlight = questionSubtitleHighlight;
    }

    public AdvertQaQuitTip getQuitTip() {
        return quitTip;
    }

    public void setQuitTip(AdvertQaQuitTip quitTip) {
        this.quitTip = quitTip;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public List<AdvertQaAnswer> getAnswerList() {
        return answerList;
    }

    public void setAnswerList(List<AdvertQaAnswer> answerList) {
        this.answerList = answerList;
    }

    /**
     * Both this getter and setFirstRead below act on the single isFirstRead field.
     */
    public boolean isFirstRead() {
        return isFirstRead;
    }

    public void setFirstRead(boolean firstRead) {
        isFirstRead = firstRead;
    }

    /**
     * Returns 0 because the Parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * flags is passed on to both nested tip writes. Any field added here must be read at the same
     * position in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(question);
        parcel.writeString(qaListenTip);
        parcel.writeString(qaAnswerTip);
        parcel.writeString(qaReadTip);
        parcel.writeString(qaReadSuccessTip);
        parcel.writeString(questionSubtitle);
        parcel.writeString(questionSubtitleHighlight);
        parcel.writeParcelable(quitTip, flags);
        parcel.writeParcelable(failTip, flags);
        parcel.writeTypedList(answerList);
        parcel.writeByte((byte) (isFirstRead ? 1 : 0));
    }
}
