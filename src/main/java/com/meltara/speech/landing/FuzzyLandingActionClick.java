/*
 * Click handler for the fuzzy landing screen's action button; each click that reaches
 * onThrottledClick passes the activity's install manager, over-page result and ad detail to
 * AdClickHandler.handleDownload.
 */
package com.meltara.speech.landing;

import android.view.View;

import com.meltara.speech.util.AdClickHandler;
import com.meltara.speech.util.ThrottledClickListener;
import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoiceFuzzyLandingActivity;

public class FuzzyLandingActionClick extends ThrottledClickListener {
    public final SpeechVoiceFuzzyLandingActivity activity;

    public FuzzyLandingActionClick(SpeechVoiceFuzzyLandingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onThrottledClick(View view) {
        AdClickHandler.handleDownload(activity, activity.installManager, activity.overPageResult, activity.adDetail);
    }
}
