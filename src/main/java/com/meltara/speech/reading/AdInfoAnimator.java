/*
 * Builds one AnimatorSet in which all the given views fade out together, and hides the views when
 * the set ends. The views are fixed at construction. createAnimator reads each view's alpha at the
 * moment it is called, so a view already at 0.6 fades from 0.6, not from 1.
 */
package com.meltara.speech.reading;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

import com.meltara.speech.anim2.AnimatorStep;

import java.util.Arrays;
import java.util.List;

/**
 * 视图同时 alpha 1→0 淡出，结束后设为不可见。
 * Alpha is put back to 1 once hidden, so a later step that only sets the view visible shows it
 * whole.
 */
public class AdInfoAnimator extends AnimatorStep {

    public List<View> views;

    public AdInfoAnimator(View... views) {
        // Arrays.asList wraps the varargs array, so the list has a fixed size.
        this.views = Arrays.asList(views);
    }

    @Override
    public void prepare() {

    }

    @Override
    public Animator createAnimator() {
        AnimatorSet set = new AnimatorSet();
        AnimatorSet.Builder builder = null;
        for (View view : views) {
            // Each fade lasts 500 ms and they all run together, so the whole set also lasts 500
            // ms.
            ObjectAnimator fadeOut = ObjectAnimator.ofFloat(view, "alpha", view.getAlpha(), 0.0f);
            fadeOut.setDuration(500);
            // The first fade is played through set.play and the rest are joined to it with with,
            // so none of them waits for another.
            if (builder == null) {
                builder = set.play(fadeOut);
            } else {
                builder.with(fadeOut);
            }
        }
        // Added before the step's own listener, so the views are hidden before the chain proceeds.
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                for (View view : views) {
                    view.setVisibility(View.INVISIBLE);
                    view.setAlpha(1.0f);
                }
            }
        });
        return set;
    }
}
