/*
 * Carries an error code and a sub error code as plain int fields with getters and setters; both
 * read 0 until set.
 */
package com.meltara.speech.voicereadsdk.bean;

public class BaiDuSpeechFinish {

    /**
     * 子错误码
     */
    private int sub_error;

    /**
     * 错误码
     */
    private int error;


    public int getSub_error() {
        return sub_error;
    }

    public void setSub_error(int sub_error) {
        this.sub_error = sub_error;
    }


    public int getError() {
        return error;
    }

    public void setError(int error) {
        this.error = error;
    }
}
