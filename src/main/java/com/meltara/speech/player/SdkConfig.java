/*
 * The player is created once, when the class initialises, and every getVoicePlayer call returns
 * that same instance.
 */
package com.meltara.speech.player;

/**
 * Holds the one audio player that all the SDK's pages share.
 */
public class SdkConfig {
    private static final VoicePlayer voicePlayer = new ExoAudioPlayer();

    public static VoicePlayer getVoicePlayer() {
        return voicePlayer;
    }
}
