/*
 * When one shake cycle ends, schedules ShakeRestartTask on the shared main handler 100 ms later
 * and records it as the controller's pending task, so pause and cancel can remove it before it
 * runs.
 */
package com.meltara.speech.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public class ShakeEndListener extends AnimatorListenerAdapter {

    public final ViewAnimations.AnimationController controller;
    public final View view;

    public ShakeEndListener(View contentView, ViewAnimations.AnimationController controller) {
        this.view = contentView;
        this.controller = controller;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        Runnable task = new ShakeRestartTask(this);
        // Clearing animator makes resume repost the pending task rather than resume the finished
        // animator.
        controller.animator = null;
        controller.pendingTask = task;
        ViewAnimations.mainHandler.postDelayed(task, 100);
    }
}
