/*
 * Fades two views in together, each from alpha 0 to 1 over 500 ms, as one animator step. The chain
 * continues when the set ends.
 */
package com.meltara.speech.reading;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

import com.meltara.speech.anim2.AnimatorStep;

/**
 * 两视图同时 alpha 渐入。
 */
public class FadeInPairStep extends AnimatorStep {

    public View firstView;
    public View secondView;

    public FadeInPairStep(View firstView, View secondView) {
        this.firstView = firstView;
        this.secondView = secondView;
    }

    @Override
    public void prepare() {
        // Both views are made visible before the animator starts, and the fade then sets their
        // alpha from 0.
        firstView.setVisibility(View.VISIBLE);
        secondView.setVisibility(View.VISIBLE);
    }

    @Override
    public Animator createAnimator() {
        ObjectAnimator fadeFirst = ObjectAnimator.ofFloat(firstView, "alpha", 0.0f, 1.0f);
        fadeFirst.setDuration(500);
        ObjectAnimator fadeSecond = ObjectAnimator.ofFloat(secondView, "alpha", 0.0f, 1.0f);
        fadeSecond.setDuration(500);

        AnimatorSet set = new AnimatorSet();
        // with() runs the two fades at the same time, so the set ends after 500 ms.
        set.play(fadeFirst).with(fadeSecond);
        return set;
    }
}
