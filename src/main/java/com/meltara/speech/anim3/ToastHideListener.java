/*
 * Sets the toast view GONE once its hide animation ends.
 */
package com.meltara.speech.anim3;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.meltara.speech.voicereadsdk.ui.widget.ImitateToastView;

public class ToastHideListener extends AnimatorListenerAdapter{

    public final ImitateToastView toastView;

    public ToastHideListener(ImitateToastView toastView) {
        this.toastView = toastView;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // GONE, not INVISIBLE, so the shrunk toast also gives up its layout space.
        toastView.setVisibility(View.GONE);
    }

}
