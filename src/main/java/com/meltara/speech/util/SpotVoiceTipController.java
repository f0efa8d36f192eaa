/*
 * Drives the voice guidance tips on a page from a voice state code. Depending on the flags in
 * pageConfig.spotVoice, it plays the gesture guide in its success or plain form and pops an
 * imitation toast with the configured text and duration. Without pageConfig every state is
 * ignored; guideView and imitateToast must be assigned before a state that shows them.
 */
package com.meltara.speech.util;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import com.meltara.speech.anim3.HideToastRunnable;
import com.meltara.speech.anim3.ToastShowListener;
import com.meltara.speech.voicereadsdk.bean.resp.PageConfig;
import com.meltara.speech.voicereadsdk.ui.widget.GestureGuideView;
import com.meltara.speech.voicereadsdk.ui.widget.ImitateToastView;

public class SpotVoiceTipController {

    public PageConfig pageConfig;

    public GestureGuideView guideView;

    public ImitateToastView imitateToast;

    /**
     * States 1 and 3 play the guide with false, and 2 and 5 with true. State 5 ignores the config
     * flags, and any other value, including 4, does nothing.
     */
    public void handleTipState(int voiceState) {
        if (pageConfig == null) {
            return;
        }

        switch (voiceState) {
            case 1:
                if (pageConfig.spotVoice.showNewUserGuide) {
                    showGuide(false);
                }
                break;
            case 2:
                if (pageConfig.spotVoice.showShortHoldTips) {
                    showGuide(true);
                    // The configured hold time is in seconds; showImitateToast multiplies it by
                    // 1000 for the delay.
                    showImitateToast(pageConfig.spotVoice.text.shortHoldTitle, pageConfig.spotVoice.shortHoldShowTime);
                }
                break;
            case 3:
                if (pageConfig.spotVoice.showNoVoiceTips) {
                    showGuide(false);
                    showImitateToast(pageConfig.spotVoice.text.noVoiceTitle, pageConfig.spotVoice.noVoiceShowTime);
                }
                break;
            case 5:
                showGuide(true);
                break;
            default:
        }
    }

    /**
     * INVISIBLE keeps the guide's layout space, so the surrounding views don't shift.
     */
    public void hideGuide() {
        guideView.setVisibility(View.INVISIBLE);
        guideView.stopAnimation();
    }

    public final void showGuide(boolean success) {
        guideView.setVisibility(View.VISIBLE);
        guideView.playAnimation(success);
    }

    public final void showImitateToast(String text, int showDuration) {
        imitateToast.setMessage(text);
        ImitateToastView toastView = imitateToast;
        // A hide still pending from an earlier toast is removed and its animation cancelled first,
        // so a new message starts a fresh timer instead of being cut short by the old one.
        Runnable pendingHide = toastView.dismissRunnable;
        if (pendingHide != null) {
            toastView.handler.removeCallbacks(pendingHide);
        }
        toastView.cancelAnimation();
        // Pop-in animation scaling the toast from 0 to full size
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(toastView, "scaleX", 0.0F, 1.0F);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(toastView, "scaleY", 0.0F, 1.0F);
        animatorSet.setDuration(300L);
        animatorSet.setInterpolator(new AccelerateInterpolator());
        animatorSet.play(scaleX).with(scaleY);
        animatorSet.addListener(new ToastShowListener(toastView));
        animatorSet.start();
        toastView.animator = animatorSet;
        // A duration of 0 or less sets the toast to GONE right after its pop-in starts. Otherwise
        // a HideToastRunnable is posted: 3 means a hide after 3000 ms.
        if (showDuration <= 0) {
            toastView.setVisibility(View.GONE);
        } else {
            HideToastRunnable hideRunnable = new HideToastRunnable(toastView);
            toastView.dismissRunnable = hideRunnable;
            toastView.handler.postDelayed(hideRunnable, showDuration * 1000);
        }
    }

}
