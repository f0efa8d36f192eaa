package com.meltara.speech.reading;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

import com.meltara.speech.voicereadsdk.R;

/**
 * After the drop-in, the tip fades in over 500 ms. Then the icon, badge and tail each pulse from
 * 1.0 to 1.2 to 1.0 for 1 s, one after another: 3.5 s before tryFinish.
 */
public class ScaleGuideEndListener extends AnimatorListenerAdapter {

    public final ScaleGuide scaleGuide;

    public ScaleGuideEndListener(ScaleGuide scaleGuide) {
        this.scaleGuide = scaleGuide;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        ScaleGuide scaleGuide = this.scaleGuide;
        scaleGuide.tipView.setVisibility(View.VISIBLE);
        // The tip is placed by the xlx_voice_dp_105 resource before it fades in.
        scaleGuide.tipView.setTranslationY(scaleGuide.activity.getResources().getDimension(R.dimen.xlx_voice_dp_105));
        ObjectAnimator ofFloat = ObjectAnimator.ofFloat(scaleGuide.iconView, "scaleX", 1.0f, 1.2f, 1.0f);
        ofFloat.setDuration(1000L);
        ObjectAnimator ofFloat2 = ObjectAnimator.ofFloat(scaleGuide.iconView, "scaleY", 1.0f, 1.2f, 1.0f);
        ofFloat2.setDuration(1000L);
        ObjectAnimator ofFloat3 = ObjectAnimator.ofFloat(scaleGuide.badgeView, "scaleX", 1.0f, 1.2f, 1.0f);
        ofFloat3.setDuration(1000L);
        ObjectAnimator ofFloat4 = ObjectAnimator.ofFloat(scaleGuide.badgeView, "scaleY", 1.0f, 1.2f, 1.0f);
        ofFloat4.setDuration(1000L);
        ObjectAnimator ofFloat5 = ObjectAnimator.ofFloat(scaleGuide.tailView, "scaleX", 1.0f, 1.2f, 1.0f);
        ofFloat5.setDuration(1000L);
        ObjectAnimator ofFloat6 = ObjectAnimator.ofFloat(scaleGuide.tailView, "scaleY", 1.0f, 1.2f, 1.0f);
        ofFloat6.setDuration(1000L);
        ObjectAnimator ofFloat7 = ObjectAnimator.ofFloat(scaleGuide.tipView, "alpha", 0.0f, 1.0f);
        ofFloat7.setDuration(500L);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(ofFloat7);
        // with() scales X and Y together, and after() starts each pulse only when the previous one
        // ends.
        animatorSet.play(ofFloat).with(ofFloat2).after(ofFloat7);
        animatorSet.play(ofFloat3).with(ofFloat4).after(ofFloat);
        animatorSet.play(ofFloat5).with(ofFloat6).after(ofFloat3);
        animatorSet.addListener(new ScaleGuideFinishListener(scaleGuide));
        animatorSet.start();
    }
}
