/*
 * Chains the two halves of a flip. When the animation on fromView ends, fromView is hidden and
 * toView starts a 600 ms decelerating turn from -90 to 0 degrees around its own centre. That
 * second animation carries a FlipEndListener that shows toView as it starts.
 */
package com.meltara.speech.anim3;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;

import com.meltara.speech.voicereadsdk.ui.widget.Rotate3DView;

/**
 * 3D翻转开始之前
 */
public class FlipStartListener implements Animation.AnimationListener {
    public final View fromView;
    public final View toView;

    public final Rotate3DView rotateView;

    public FlipStartListener(Rotate3DView rotateView, View fromView, View toView) {
        this.rotateView = rotateView;
        this.fromView = fromView;
        this.toView = toView;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // INVISIBLE hides the outgoing view but keeps its layout space, so the surrounding layout
        // does not jump.
        fromView.setVisibility(View.INVISIBLE);
        // 第二段翻转：目标视图从 -90 度转回正面
        float centerX = toView.getMeasuredWidth() / 2.0f;
        // The pivot is the measured centre, for example 200 by 100 gives (100, 50); an unmeasured
        // view has size 0, so the pivot is (0, 0).
        float centerY = toView.getMeasuredHeight() / 2.0f;
        Animation flipIn = new Flip3DAnimation(rotateView.getContext(), -90.0f, 0.0f, centerX, centerY, 1.0f, false);
        flipIn.setDuration(600);
        // Keeps the final 0-degree frame after the animation ends.
        flipIn.setFillAfter(true);
        flipIn.setInterpolator(new DecelerateInterpolator());
        flipIn.setAnimationListener(new FlipEndListener(rotateView, toView));
        toView.startAnimation(flipIn);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
