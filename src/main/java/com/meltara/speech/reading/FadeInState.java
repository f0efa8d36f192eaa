/*
 * A landing action that makes one view visible in prepare and builds an animator that fades its
 * alpha from 0 to 1 over 500 ms.
 */
package com.meltara.speech.reading;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

import com.meltara.speech.anim2.LandingActionBase;

public class FadeInState extends LandingActionBase {
    public View view;

    public FadeInState(View view) {
        this.view = view;
    }

    @Override
    public void prepare() {
        // Visibility is set here and not by the animator, which changes only alpha.
        this.view.setVisibility(View.VISIBLE);
    }

    @Override
    public Animator createAnimator() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(this.view, "alpha", 0.0f, 1.0f);
        animator.setDuration(500L);
        AnimatorSet set = new AnimatorSet();
        set.play(animator);
        return set;
    }
}
