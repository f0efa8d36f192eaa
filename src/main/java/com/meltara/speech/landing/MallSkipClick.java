/*
 * Skip handler on the mall landing screen: it reports video_skip_click, then stops the activity's
 * countdown handler before showing the exit dialog, the same pair of steps the countdown task
 * takes when time runs out.
 */
package com.meltara.speech.landing;

import android.view.View;

import com.meltara.speech.analytics.EventReporter;
import com.meltara.speech.util.ThrottledClickListener;
import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoiceMallLandingActivity;

public class MallSkipClick extends ThrottledClickListener {

    public final SpeechVoiceMallLandingActivity activity;

    public MallSkipClick(SpeechVoiceMallLandingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onThrottledClick(View view) {
        EventReporter.report("video_skip_click");
        activity.countDownHandler.stop();
        activity.showExitDialog();
    }
}
