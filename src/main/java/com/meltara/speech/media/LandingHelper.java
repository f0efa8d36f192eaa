/*
 * Opens the web landing page for an ad and plays the transition away from the current view.
 * openWebPage records in blocked whether the launch was skipped, and playSlideOutAndShow reads
 * that flag, so it belongs after openWebPage: a skipped launch also skips the slide-out animation
 * and the show-web-UI event.
 */
package com.meltara.speech.media;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.meltara.speech.config.SdkUrls;
import com.meltara.speech.voicereadsdk.R;
import com.meltara.speech.voicereadsdk.bean.EventBusEntity;
import com.meltara.speech.voicereadsdk.bean.resp.SingleAdDetailResult;
import com.meltara.speech.voicereadsdk.senduobus.Senduobus;
import com.meltara.speech.voicereadsdk.ui.activity.SpeechWebLocationActivity;

/**
 * 处理网页落地页的跳转与跳转后的 UI 切换。
 */
public class LandingHelper {

    public Context context;
    /**
     * Set by callers; it only has an effect on Android 10 (API 29) and above.
     */
    public boolean restrictedOnQ = false;
    public boolean blocked = false;
    /**
     * Passed unchanged to the web activity; it is null unless a caller sets it.
     */
    public String overPageData;
    public View animTarget;

    public LandingHelper(Context context, View animTarget) {
        this.context = context;
        this.animTarget = animTarget;
    }

    /**
     * 打开落地页（Android 10 及以上且受限时不跳转，只做标记）
     */
    public void openWebPage(SingleAdDetailResult detail, boolean isFromVideo) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && restrictedOnQ) {
            blocked = true;
            return;
        }
        // Cleared on every allowed launch so that an earlier skip does not suppress the animation
        // for this one.
        blocked = false;
        SpeechWebLocationActivity.start(context, SdkUrls.buildUrl(), detail, overPageData, isFromVideo);
    }

    /**
     * 落地页跳转后的UI切换
     */
    public void playSlideOutAndShow() {
        if (blocked) return;
        Animation slideOutAnim = AnimationUtils.loadAnimation(context, R.anim.xlx_voice_slide_out_left);
        animTarget.startAnimation(slideOutAnim);
        Senduobus.getDefault().post(EventBusEntity.createShowWebUi());
    }
}
