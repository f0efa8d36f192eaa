/*
 * Closes the current activity and opens the popup landing activity with a fade, passing the
 * chain's over-page result, the ad detail and a poster image, then advances the chain at once.
 * Pause, resume and cancel do nothing, because the step finishes inside start.
 */
package com.meltara.speech.reading;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.meltara.speech.anim2.LandingStateImpl;
import com.meltara.speech.anim2.Step;
import com.meltara.speech.voicereadsdk.bean.resp.OverPageResult;
import com.meltara.speech.voicereadsdk.bean.resp.SingleAdDetailResult;
import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoicePopupWindowLandingActivity;

public class PopupLandingNavigator implements Step {

    public SingleAdDetailResult detail;
    public Activity activity;

    public PopupLandingNavigator(Activity activity, View flLoading, SingleAdDetailResult adDetail) {
        this.detail = adDetail;
        this.activity = activity;
    }

    @Override
    public void start(ChainCallback callback) {
        LandingStateImpl chain = (LandingStateImpl) callback;
        OverPageResult pageResult = chain.state.overPageResult;

        // 跳转到页面的海报图
        String posterBg = "";
        // The first packet image becomes the poster. An empty list leaves an empty string, while a
        // null list would throw here.
        if (detail.packetImgList.size() > 0) {
            posterBg = detail.packetImgList.get(0);
        }
        // finish only schedules the close, so this activity can still start the next screen and
        // set its transition below.
        activity.finish();
        Intent intent = new Intent(activity, SpeechVoicePopupWindowLandingActivity.class);
        intent.putExtra("data", pageResult);
        intent.putExtra("single_detail", detail);
        intent.putExtra("poster_bg", posterBg);
        activity.startActivity(intent);
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

        chain.proceed();
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void cancel() {
    }
}
