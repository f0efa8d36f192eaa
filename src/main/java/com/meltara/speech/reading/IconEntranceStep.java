/*
 * Brings an icon back to its natural scale and position, then fades in a content view, as one
 * animator step. The start values are read from the icon when the animator is built, so it moves
 * from wherever the icon sits at that moment. The chain continues when the content fade ends.
 */
package com.meltara.speech.reading;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

import com.meltara.speech.anim2.AnimatorStep;

/**
 * 图标缩放并平移回原位，随后内容显示并 alpha 0→1。
 * 可选的 shadow 视图在 prepare 时显示。
 */
public class IconEntranceStep extends AnimatorStep {

    public final View contentView;
    public View shadowView;
    public final View iconView;

    public IconEntranceStep(View iconView, View contentView, View shadowView) {
        this.iconView = iconView;
        this.contentView = contentView;
        this.shadowView = shadowView;
    }

    @Override
    public void prepare() {
        if (shadowView != null) {
            shadowView.setVisibility(View.VISIBLE);
        }
        iconView.setVisibility(View.VISIBLE);
    }

    @Override
    public Animator createAnimator() {
        // Starts from the current scale, so a scale of 0.5 grows to 1.0 over 300 ms.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(iconView, "scaleX", iconView.getScaleX(), 1.0f);
        scaleX.setDuration(300);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(iconView, "scaleY", iconView.getScaleY(), 1.0f);
        scaleY.setDuration(300);

        ObjectAnimator translateY = ObjectAnimator.ofFloat(iconView, "translationY", iconView.getTranslationY(), 0.0f);
        translateY.setDuration(800);
        // Timeline: scaling runs from 0 to 300 ms, the slide from 200 to 1000 ms and the content
        // fade from 1000 to 1500 ms.
        translateY.setStartDelay(200);
        translateY.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The content becomes visible when the slide ends, just as its fade from alpha 0
                // starts.
                contentView.setVisibility(View.VISIBLE);
            }
        });

        ObjectAnimator contentFadeIn = ObjectAnimator.ofFloat(contentView, "alpha", 0f, 1f);
        contentFadeIn.setDuration(500);

        AnimatorSet set = new AnimatorSet();
        set.play(scaleX).with(scaleY);
        set.play(translateY);
        // after(translateY) makes the fade wait for the end of the slide, including the slide's
        // 200 ms delay.
        set.play(contentFadeIn).after(translateY);
        return set;
    }
}
