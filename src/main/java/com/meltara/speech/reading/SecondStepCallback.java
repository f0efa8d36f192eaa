package com.meltara.speech.reading;

import android.view.View;

import com.meltara.speech.player.PlayerListener;

/**
 * When the second-step audio completes, replaces the second step's icon with the third step and
 * its icon so the user can dismiss the guide.
 */
public class SecondStepCallback implements PlayerListener {

    public final NoviceGuide noviceGuide;

    public SecondStepCallback(NoviceGuide noviceGuide) {
        this.noviceGuide = noviceGuide;
    }

    @Override
    public void onStopped() {
        NoviceGuide noviceGuide = this.noviceGuide;
        noviceGuide.secondStepView.setVisibility(View.VISIBLE);
        noviceGuide.closeView.setVisibility(View.VISIBLE);
        noviceGuide.secondStepIcon.setVisibility(View.INVISIBLE);
        noviceGuide.thirdStepIcon.setVisibility(View.VISIBLE);
    }

    @Override
    public void onError() {
    }
}
