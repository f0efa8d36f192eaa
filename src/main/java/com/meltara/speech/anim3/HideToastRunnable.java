/*
 * Shrinks an ImitateToastView to nothing over 300 ms by scaling X and Y together from 1 to 0 with
 * acceleration, and hands the end to ToastHideListener, which sets the view GONE.
 */
package com.meltara.speech.anim3;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.animation.AccelerateInterpolator;

import com.meltara.speech.voicereadsdk.ui.widget.ImitateToastView;

public class HideToastRunnable implements Runnable {

    public final ImitateToastView toastView;

    public HideToastRunnable(ImitateToastView toastView) {
        this.toastView = toastView;
    }

    @Override
    public void run() {
        // Clears the pending dismiss reference and calls cancelAnimation on the toast before the
        // hide animation starts.
        toastView.dismissRunnable = null;
        toastView.cancelAnimation();
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(toastView, "scaleX", 1.0f, 0.0f);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(toastView, "scaleY", 1.0f, 0.0f);
        animatorSet.setDuration(300);
        animatorSet.setInterpolator(new AccelerateInterpolator());
        animatorSet.play(animatorX).with(animatorY);
        animatorSet.addListener(new ToastHideListener(toastView));
        animatorSet.start();
        // The toast keeps this set as its current animator.
        toastView.animator = animatorSet;
    }
}
