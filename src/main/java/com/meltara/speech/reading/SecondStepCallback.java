package com.meltara.speech.reading;

import com.meltara.speech.player.PlayerListener;

/**
 * When the second-step audio completes, replaces the finish view with the close and end views so
 * the user can dismiss the guide.
 */
public class SecondStepCallback implements PlayerListener {

    public final NoviceGuide noviceGuide;

    public SecondStepCallback(NoviceGuide noviceGuide) {
        this.noviceGuide = noviceGuide;
    }

    @Override
    public void onStopped() {
        NoviceGuide noviceGuide = this.noviceGuide;
        noviceGuide.secondStepView.setVisibility(0);
        noviceGuide.closeView.setVisibility(0);
        noviceGuide.finishView.setVisibility(4);
        noviceGuide.endView.setVisibility(0);
    }

    @Override
    public void onError() {
    }
}
