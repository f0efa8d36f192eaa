/*
 * Player listener that moves NoviceGuide on to its first step when the start-guide audio stops;
 * playback errors are ignored.
 */
package com.meltara.speech.reading;

import com.meltara.speech.player.PlayerListener;

public class FirstStepCallback implements PlayerListener {

    public final NoviceGuide noviceGuide;

    public FirstStepCallback(NoviceGuide noviceGuide) {
        this.noviceGuide = noviceGuide;
    }

    @Override
    public void onStopped() {
        this.noviceGuide.showFirstStep();
    }

    @Override
    public void onError() {
    }
}
