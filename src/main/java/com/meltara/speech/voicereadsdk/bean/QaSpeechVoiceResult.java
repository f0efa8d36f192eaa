/*
 * Holds one question-and-answer speech result, exposed through getters and setters: whether the
 * answer was correct, the question text, its list of AdvertQaAnswer entries, an audio string and a
 * log id.
 */
package com.meltara.speech.voicereadsdk.bean;

import com.meltara.speech.voicereadsdk.bean.resp.AdvertQaAnswer;

import java.util.List;

public class QaSpeechVoiceResult {

    private boolean isCorrect;
    private String question;
    private List<AdvertQaAnswer> answerList;
    private String audio;
    private String logId;

    public boolean isCorrect() {
        return isCorrect;
    }

    /**
     * Follows bean naming for a boolean, so the pair isCorrect()/setCorrect() maps to the
     * isCorrect field.
     */
    public void setCorrect(boolean correct) {
        isCorrect = correct;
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

    public String getAudio() {
        return audio;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    public String getLogId() {
        return logId;
    }

    public void setLogId(String logId) {
        this.logId = logId;
    }

    /**
     * Fields are concatenated directly, so null fields print as "null" and answerList prints
     * through the list's own toString.
     */
    @Override
    public String toString() {
        return "QaSpeechVoiceResult{" +
                "isCorrect=" + isCorrect +
                ", question='" + question + '\'' +
                ", answerList=" + answerList +
                ", audio='" + audio + '\'' +
                ", logId='" + logId + '\'' +
                '}';
    }
}
