/*
 * The snake_case field names match the JSON keys, since Gson maps by field name when no annotation
 * says otherwise. A missing key leaves its getter returning null.
 */
package com.meltara.speech.voicereadsdk.bean;

/**
 * Partial recognition result (asr.partial), read with Gson from the recognizer JSON.
 */
public class BaiDuSpeechPartial {

    /**
     * 结果类型, e.g. final_result
     */
    private String result_type;

    /**
     * 最佳结果
     */
    private String best_result;

    public String getResult_type() {
        return result_type;
    }

    public String getBest_result() {
        return best_result;
    }
}
