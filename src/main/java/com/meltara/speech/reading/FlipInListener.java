/*
 * Second half of CouponPage's flip. It shows the front view as that view starts turning in. When
 * the turn ends, it reports a coupons page view event, shows the title and advances the chain.
 */
package com.meltara.speech.reading;

import android.view.View;
import android.view.animation.Animation;

import com.meltara.speech.analytics.EventReporter;
import com.meltara.speech.anim2.LandingStateImpl;
import com.meltara.speech.anim2.Step;

public class FlipInListener implements Animation.AnimationListener {

    public final Step.ChainCallback chainCallback;

    public final CouponPage couponPage;

    /**
     * chainCallback must be a LandingStateImpl, because onAnimationEnd casts it to call proceed.
     */
    public FlipInListener(CouponPage couponPage, Step.ChainCallback chainCallback) {
        this.couponPage = couponPage;
        this.chainCallback = chainCallback;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The event is reported once for each completed flip-in, before the title appears and the
        // chain proceeds.
        EventReporter.report("coupons_page_view");
        this.couponPage.titleView.setVisibility(View.VISIBLE);
        ((LandingStateImpl) this.chainCallback).proceed();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
        this.couponPage.frontView.setVisibility(View.VISIBLE);
    }
}
