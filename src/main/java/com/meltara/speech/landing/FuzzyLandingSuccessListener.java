/*
 * Handles a successful over-page fetch for the fuzzy landing screen: the result goes into the
 * activity field and into the launch intent under "over_page_data", and then the page is drawn.
 */
package com.meltara.speech.landing;

import com.meltara.speech.network.ResultCallback;
import com.meltara.speech.voicereadsdk.bean.resp.OverPageResult;
import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoiceFuzzyLandingActivity;

public class FuzzyLandingSuccessListener extends ResultCallback<OverPageResult> {
    public final SpeechVoiceFuzzyLandingActivity activity;

    public FuzzyLandingSuccessListener(SpeechVoiceFuzzyLandingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(OverPageResult result) {
        activity.overPageResult = result;
        activity.getIntent().putExtra("over_page_data", result);
        // Called last so showLandingInfo sees the stored result.
        activity.showLandingInfo();
    }
}
