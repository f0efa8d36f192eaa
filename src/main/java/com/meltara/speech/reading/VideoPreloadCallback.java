/*
 * Both values are final and fixed at construction, so each instance is tied to one download id and
 * one latch.
 */
package com.meltara.speech.reading;

import com.meltara.speech.voicereadsdk.component.media.video.VideoPlayer;

import java.util.concurrent.CountDownLatch;

/**
 * Tells the download listener which video the mall jump waits for. The latch is counted down once
 * the download with this id completes or fails.
 */
public class VideoPreloadCallback implements VideoPlayer.VideoPlayerCallback {

    public final String downloadId;

    /**
     * countDown on a latch already at zero has no effect, so counting it down more than once does
     * no harm.
     */
    public final CountDownLatch latch;

    public VideoPreloadCallback(String downloadId, CountDownLatch latch) {
        this.downloadId = downloadId;
        this.latch = latch;
    }
}
