/*
 * Static facade; getAdManger returns SpeechVoiceManager.getVoiceManager() and holds no state
 * itself.
 */
package com.meltara.speech.voicereadsdk.entrance;

/**
 * The host's entry point: every call goes to the one SpeechVoiceManager.
 */
public class SpeechVoiceSdk {

    public static SpeechVoiceManager getAdManger() {
        return SpeechVoiceManager.getVoiceManager();
    }
}
