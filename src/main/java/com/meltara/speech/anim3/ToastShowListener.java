/*
 * Makes the toast view visible when its show animation begins.
 */
package com.meltara.speech.anim3;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.meltara.speech.voicereadsdk.ui.widget.ImitateToastView;

public class ToastShowListener extends AnimatorListenerAdapter{

    public final ImitateToastView toastView;

    public ToastShowListener(ImitateToastView toastView) {
        this.toastView = toastView;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // Set on start, so the toast can be seen from the first frame of the animation.
        toastView.setVisibility(View.VISIBLE);
    }

}
