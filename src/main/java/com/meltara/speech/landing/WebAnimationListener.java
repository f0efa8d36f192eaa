/*
 * Drives the web landing screen's entry animation. The root layout becomes visible when the
 * animation starts; when it ends, a close-voice event is posted on the bus, webUiShown is set, the
 * web config is applied and the page's resetTime function is called.
 */
package com.meltara.speech.landing;

import android.view.View;
import android.view.animation.Animation;

import com.meltara.speech.voicereadsdk.bean.EventBusEntity;
import com.meltara.speech.voicereadsdk.senduobus.Senduobus;
import com.meltara.speech.voicereadsdk.ui.activity.SpeechWebLocationActivity;

public class WebAnimationListener implements Animation.AnimationListener {
    public final SpeechWebLocationActivity activity;

    public WebAnimationListener(SpeechWebLocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        activity.rootLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        Senduobus.getDefault().post(EventBusEntity.createCloseVoice());
        // WebClient.onPageFinished checks this flag, so pages that finish loading from now on also
        // get resetTime.
        activity.webUiShown = true;
        activity.applyWebConfig();
        activity.callJavascript("resetTime", null);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
