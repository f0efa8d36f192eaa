/*
 * Replaces the current activity with the question activity, passing the ad detail under the data
 * extra and fading between the two, then proceeds the chain right away. The step has no ongoing
 * work, so pause, resume and cancel are empty.
 */
package com.meltara.speech.reading;

import android.app.Activity;
import android.content.Intent;

import com.meltara.speech.anim2.LandingStateImpl;
import com.meltara.speech.anim2.Step;
import com.meltara.speech.voicereadsdk.bean.resp.SingleAdDetailResult;
import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoiceQuestionActivity;

public class QuestionPageNavigator implements Step {

    public Activity activity;
    public SingleAdDetailResult adDetailResult;

    public QuestionPageNavigator(Activity activity, SingleAdDetailResult adDetailResult) {

        this.activity = activity;
        this.adDetailResult = adDetailResult;
    }

    @Override
    public void start(ChainCallback callback) {
        activity.finish();
        Intent intent = new Intent(activity, SpeechVoiceQuestionActivity.class);
        intent.putExtra("data", adDetailResult);
        activity.startActivity(intent);
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        ((LandingStateImpl)callback).proceed();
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
