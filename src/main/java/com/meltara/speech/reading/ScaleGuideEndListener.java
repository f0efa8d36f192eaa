/*
 * Runs when ScaleGuide's bubble bounce ends. It shows the tip at the dp_105 offset and fades it
 * in, then pulses the icon, badge and tail one after another, and passes the end of that sequence
 * to ScaleGuideFinishListener.
 */
package com.meltara.speech.reading;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

import com.meltara.speech.voicereadsdk.R;

public class ScaleGuideEndListener extends AnimatorListenerAdapter {

    public final ScaleGuide scaleGuide;

    public ScaleGuideEndListener(ScaleGuide scaleGuide) {
        this.scaleGuide = scaleGuide;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        ScaleGuide scaleGuide = this.scaleGuide;
        // The tip is made visible before its fade starts, and the fade begins from alpha 0.
        scaleGuide.tipView.setVisibility(View.VISIBLE);
        scaleGuide.tipView.setTranslationY(scaleGuide.activity.getResources().getDimension(R.dimen.xlx_voice_dp_105));
        // Each pulse scales from 1.0 to 1.2 and back to 1.0 over 1000 ms, with X and Y running
        // together.
        ObjectAnimator iconScaleX = ObjectAnimator.ofFloat(scaleGuide.iconView, "scaleX", 1.0f, 1.2f, 1.0f);
        iconScaleX.setDuration(1000L);
        ObjectAnimator iconScaleY = ObjectAnimator.ofFloat(scaleGuide.iconView, "scaleY", 1.0f, 1.2f, 1.0f);
        iconScaleY.setDuration(1000L);
        ObjectAnimator badgeScaleX = ObjectAnimator.ofFloat(scaleGuide.badgeView, "scaleX", 1.0f, 1.2f, 1.0f);
        badgeScaleX.setDuration(1000L);
        ObjectAnimator badgeScaleY = ObjectAnimator.ofFloat(scaleGuide.badgeView, "scaleY", 1.0f, 1.2f, 1.0f);
        badgeScaleY.setDuration(1000L);
        ObjectAnimator tailScaleX = ObjectAnimator.ofFloat(scaleGuide.tailView, "scaleX", 1.0f, 1.2f, 1.0f);
        tailScaleX.setDuration(1000L);
        ObjectAnimator tailScaleY = ObjectAnimator.ofFloat(scaleGuide.tailView, "scaleY", 1.0f, 1.2f, 1.0f);
        tailScaleY.setDuration(1000L);
        ObjectAnimator tipFade = ObjectAnimator.ofFloat(scaleGuide.tipView, "alpha", 0.0f, 1.0f);
        tipFade.setDuration(500L);
        // The tip fade takes 500 ms and is followed by three 1000 ms pulses, so the set runs about
        // 3500 ms. Adding the 500 ms bounce, that is about 4 s after ScaleGuide.start, well inside
        // the 20 s timeout.
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(tipFade);
        // after() is tied to the X animator of the previous pair; its Y partner has the same
        // duration, so both finish together.
        animatorSet.play(iconScaleX).with(iconScaleY).after(tipFade);
        animatorSet.play(badgeScaleX).with(badgeScaleY).after(iconScaleX);
        animatorSet.play(tailScaleX).with(tailScaleY).after(badgeScaleX);
        animatorSet.addListener(new ScaleGuideFinishListener(scaleGuide));
        animatorSet.start();
    }
}
