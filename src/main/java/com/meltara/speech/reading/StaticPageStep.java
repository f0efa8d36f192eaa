/*
 * Makes two views visible and proceeds the chain at once, leaving nothing for pause, resume or
 * cancel to do.
 */
package com.meltara.speech.reading;

import android.view.View;

import com.meltara.speech.anim2.LandingStateImpl;
import com.meltara.speech.anim2.Step;
import com.meltara.speech.anim2.Step.ChainCallback;

public class StaticPageStep implements Step {

    public View firstView;
    public View secondView;

    public StaticPageStep(View firstView, View secondView) {
        this.firstView = firstView;
        this.secondView = secondView;
    }

    @Override
    public void start(ChainCallback cb) {
        // start needs a LandingStateImpl callback, which it casts in order to proceed.
        firstView.setVisibility(View.VISIBLE);
        secondView.setVisibility(View.VISIBLE);
        ((LandingStateImpl) cb).proceed();
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void cancel() {

    }
}
