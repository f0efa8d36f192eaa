/*
 * An int field left unset stays 0, the same value as a wrong reading, so an absent value reads as
 * wrong.
 */
package com.meltara.speech.voicereadsdk.bean;

/**
 * voice-check answer. isVoiceCorrect is 0 when the reading was judged wrong.
 */
public class MatchContentResultBean {

    public int isVoiceCorrect;

    public String audio;

    public String logId;
}
