/*
 * A chain step that flips a cover view away and brings a front view into place. start turns the
 * cover from 0 to 90 degrees over 600 ms with an accelerating curve. FlipOutListener then hides
 * the cover and turns the front view in, and FlipInListener shows the title and advances the
 * chain. cancel, pause and resume do nothing, so this step cannot stop a flip once it has started.
 */
package com.meltara.speech.reading;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.widget.TextView;

import com.meltara.speech.anim2.Step;
import com.meltara.speech.anim3.Flip3DAnimation;

public class CouponPage implements Step {

    public View coverView;

    public View frontView;

    public TextView titleView;

    public TextView subtitleView;

    public Context context;

    public CouponPage(Context context, View rootView, View coverView, TextView subtitleView, View frontView, TextView titleView) {
        new Handler();
        this.context = context;
        this.coverView = coverView;
        this.frontView = frontView;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
    }

    @Override
    public void cancel() {
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void start(Step.ChainCallback chainCallback) {
        View view = this.coverView;
        // The pivot is half the cover's measured width and height, and both of those are 0 until
        // the view has been measured.
        Flip3DAnimation rotation3d = new Flip3DAnimation(this.context, 0.0f, 90.0f, view.getMeasuredWidth() / 2.0f, view.getMeasuredHeight() / 2.0f, 1.0f, true);
        rotation3d.setDuration(600L);
        // fillAfter holds the cover at its 90 degree, edge-on pose after the animation ends, until
        // FlipOutListener hides it.
        rotation3d.setFillAfter(true);
        rotation3d.setInterpolator(new AccelerateInterpolator());
        rotation3d.setAnimationListener(new FlipOutListener(this, chainCallback));
        view.startAnimation(rotation3d);
    }
}
