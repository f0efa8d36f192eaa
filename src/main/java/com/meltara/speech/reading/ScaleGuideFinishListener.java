/*
 * Reports the end of the tip and pulse sequence to ScaleGuide.tryFinish, which proceeds once the
 * guide audio has also stopped.
 */
package com.meltara.speech.reading;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public class ScaleGuideFinishListener extends AnimatorListenerAdapter {

    public final ScaleGuide scaleGuide;

    public ScaleGuideFinishListener(ScaleGuide scaleGuide) {
        this.scaleGuide = scaleGuide;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        this.scaleGuide.tryFinish();
    }
}
