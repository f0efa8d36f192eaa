/*
 * When one slide cycle ends, posts SlideRestartTask 500 ms later and swaps the controller from the
 * finished animator to that pending task, so pause, resume and cancel act on the wait between
 * cycles.
 */
package com.meltara.speech.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public class SlideEndListener extends AnimatorListenerAdapter {

    public final ViewAnimations.AnimationController controller;
    public final View view;

    public SlideEndListener(View contentView, ViewAnimations.AnimationController controller) {
        this.view = contentView;
        this.controller = controller;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        Runnable task = new SlideRestartTask(this);
        ViewAnimations.mainHandler.postDelayed(task, 500);
        controller.animator = null;
        controller.pendingTask = task;
    }
}
