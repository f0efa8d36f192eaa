/*
 * First half of CouponPage's flip. It hides the subtitle as the cover starts to turn. Once the
 * cover reaches 90 degrees, it hides the cover and starts a 600 ms decelerating turn of the front
 * view from -90 to 0 degrees, passing the same chain callback on to FlipInListener.
 */
package com.meltara.speech.reading;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;

import com.meltara.speech.anim2.Step;
import com.meltara.speech.anim3.Flip3DAnimation;

public class FlipOutListener implements Animation.AnimationListener {

    public final Step.ChainCallback chainCallback;

    public final CouponPage couponPage;

    public FlipOutListener(CouponPage couponPage, Step.ChainCallback chainCallback) {
        this.couponPage = couponPage;
        this.chainCallback = chainCallback;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // INVISIBLE, unlike GONE, keeps the cover's layout space, so the views laid out around it
        // do not move.
        this.couponPage.coverView.setVisibility(View.INVISIBLE);
        CouponPage couponPage = this.couponPage;
        Step.ChainCallback chainCallback = this.chainCallback;
        // Starting at -90 continues from where the cover stopped at 90, so the two halves read as
        // one 180 degree turn. The pivot again comes from measured size, this time the front
        // view's.
        Flip3DAnimation rotation3d = new Flip3DAnimation(couponPage.context, -90.0f, 0.0f, couponPage.frontView.getMeasuredWidth() / 2.0f, couponPage.frontView.getMeasuredHeight() / 2.0f, 1.0f, false);
        rotation3d.setDuration(600L);
        rotation3d.setFillAfter(true);
        rotation3d.setInterpolator(new DecelerateInterpolator());
        rotation3d.setAnimationListener(new FlipInListener(couponPage, chainCallback));
        couponPage.frontView.startAnimation(rotation3d);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
        this.couponPage.subtitleView.setVisibility(View.INVISIBLE);
    }
}
