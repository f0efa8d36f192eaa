/*
 * Landing action that brings in the voice button and title, then decides when the close button
 * appears. start shows the root view and runs a set that turns the voice image layout's rotationX
 * from -90 to 0 while the title fades in from alpha 0. It then stores the page config from the
 * chain state. When the set ends, the chain proceeds, and if closing is enabled, the close view
 * appears either at once or after a countdown.
 */
package com.meltara.speech.reading;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

import com.meltara.speech.anim2.LandingActionBase;
import com.meltara.speech.anim2.LandingStateImpl;
import com.meltara.speech.anim2.Step;
import com.meltara.speech.voicereadsdk.bean.resp.PageConfig;
import com.meltara.speech.voicereadsdk.bean.resp.SingleAdDetailResult;
import com.meltara.speech.voicereadsdk.ui.widget.CountDownView;
import com.meltara.speech.voicereadsdk.ui.widget.XlxVoiceCustomVoiceImage;

public class RotateInState extends LandingActionBase {

    public final CountDownView countDownView;

    public final boolean closeEnabled;

    public View closeView;
    public final View rootView;
    public PageConfig pageConfig;
    public SingleAdDetailResult adResult;
    public XlxVoiceCustomVoiceImage voiceImage;

    public View titleView;

    public RotateInState(View rootView, XlxVoiceCustomVoiceImage voiceImage, View titleView, View closeView, CountDownView countDownView, boolean closeEnabled, int delaySecondClose, SingleAdDetailResult singleAdDetailResult) {
        this.rootView = rootView;
        this.voiceImage = voiceImage;
        this.titleView = titleView;
        this.countDownView = countDownView;
        this.closeEnabled = closeEnabled;
        this.closeView = closeView;
        this.adResult = singleAdDetailResult;
    }

    @Override
    public void start(Step.ChainCallback chainCallback) {
        this.callback = chainCallback;
        prepare();
        Animator createAnimator = createAnimator();
        this.animator = createAnimator;
        createAnimator.addListener(this);
        this.animator.start();
        // This is read after the animator starts, and onAnimationEnd runs later, so the end
        // handler sees this value.
        this.pageConfig = ((LandingStateImpl) chainCallback).state.pageConfig;
    }

    @Override
    public Animator createAnimator() {
        // Setting rotationX to -90 before building the animator keeps the layout edge-on before
        // the first frame; it becomes visible only when the rotation starts.
        this.voiceImage.getVoiceImageLayout().setRotationX(-90.0f);
        // The rotation has no duration set, so it uses the platform default of 300 ms. The set
        // therefore ends when the 500 ms title fade ends.
        ObjectAnimator rotation = ObjectAnimator.ofFloat(this.voiceImage.getVoiceImageLayout(), "rotationX", -90.0f, 0.0f);
        rotation.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                RotateInState.this.voiceImage.getVoiceImageLayout().setVisibility(View.VISIBLE);
            }
        });
        this.titleView.setAlpha(0.0f);
        ObjectAnimator titleFade = ObjectAnimator.ofFloat(this.titleView, "alpha", 0.0f, 1.0f);
        titleFade.setDuration(500L);
        AnimatorSet set = new AnimatorSet();
        set.play(rotation).with(titleFade);
        return set;
    }

    @Override
    public void prepare() {
        this.rootView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // The chain proceeds before the close handling below, so the next step does not wait for
        // any countdown.
        this.animator = null;
        Step.ChainCallback chainCallback = this.callback;
        if (chainCallback != null) {
            ((LandingStateImpl) chainCallback).proceed();
        }
        // When closeEnabled is false, none of the close handling runs and the close view is left
        // as it was.
        if (this.closeEnabled) {
            PageConfig pageConfig = this.pageConfig;
            // Without the new-user-guide config, any countdown is cancelled and close is shown at
            // once.
            if (!(pageConfig != null && pageConfig.spotVoice.showNewUserGuide)) {
                this.countDownView.cancelCountDown();
                this.closeView.setVisibility(View.VISIBLE);
                return;
            }
            try {
                SingleAdDetailResult singleAdDetailResult = this.adResult;
                // A null ad or a wait of 0 or less also shows close at once. For example, a wait
                // of 3 calls startCountDown(3), and the listener shows close when that countdown
                // finishes.
                if (singleAdDetailResult == null || singleAdDetailResult.readingTips.getCloseWaitSecond() <= 0) {
                    this.countDownView.cancelCountDown();
                    this.closeView.setVisibility(View.VISIBLE);
                    return;
                }
                this.countDownView.setOnCountDownListener(() -> closeView.setVisibility(View.VISIBLE));
                this.countDownView.startCountDown(this.adResult.readingTips.getCloseWaitSecond());
            } catch (Throwable unused) {
                this.countDownView.cancelCountDown();
                this.closeView.setVisibility(View.VISIBLE);
            }
        }
    }
}
