/*
 * onReady has an empty default body, so an implementer needs to write only onStopped and onError.
 */
package com.meltara.speech.player;

/**
 * What a player reports: the audio stopped (ended, or idle after a stop or an error), it is ready,
 * or it failed.
 */
public interface PlayerListener {
    void onStopped();

    void onError();

    default void onReady() {
    }
}
