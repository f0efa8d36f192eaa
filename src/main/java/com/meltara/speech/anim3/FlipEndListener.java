/*
 * Listener for the second half of a flip that makes the incoming view visible when its animation
 * begins; end and repeat do nothing.
 */
package com.meltara.speech.anim3;

import android.view.View;
import android.view.animation.Animation;

import com.meltara.speech.voicereadsdk.ui.widget.Rotate3DView;

/**
 * 3D 翻转后
 */
public class FlipEndListener implements Animation.AnimationListener {

    public final View targetView;

    /**
     * Only targetView is stored.
     */
    public FlipEndListener(Rotate3DView rotateView, View targetView) {
        this.targetView = targetView;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // Showing the view on the first frame lets the turn from -90 degrees be seen.
        targetView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
