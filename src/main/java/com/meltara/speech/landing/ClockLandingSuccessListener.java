/*
 * Handles a successful over-page fetch for the clock landing screen: the result is stored on the
 * activity and saved in its launch intent under "data", and then the activity renders the page.
 */
package com.meltara.speech.landing;

import com.meltara.speech.network.ResultCallback;
import com.meltara.speech.voicereadsdk.bean.resp.OverPageResult;
import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoiceClockLandingActivity;

public class ClockLandingSuccessListener extends ResultCallback<OverPageResult> {
    public final SpeechVoiceClockLandingActivity activity;

    public ClockLandingSuccessListener(SpeechVoiceClockLandingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(OverPageResult result) {
        activity.overPageResult = result;
        activity.getIntent().putExtra("data", result);
        // Runs after both writes, so showLandingInfo can read the result from either place.
        activity.showLandingInfo();
    }
}
