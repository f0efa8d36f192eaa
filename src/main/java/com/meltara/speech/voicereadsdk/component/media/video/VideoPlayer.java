/*
 * Marker interface for video players, with an empty nested callback type that callers pass around
 * and cast to concrete types.
 */
package com.meltara.speech.voicereadsdk.component.media.video;

public interface VideoPlayer {

    interface VideoPlayerCallback {
    }

}
