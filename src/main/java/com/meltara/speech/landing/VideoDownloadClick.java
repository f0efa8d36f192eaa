/*
 * Download button on the video screen: a delivered click passes the activity, its install manager,
 * the over-page result kept in the page controller's state, the ad detail, true and an event name
 * to AdClickHandler.handleAdAction.
 */
package com.meltara.speech.landing;

import android.view.View;

import com.meltara.speech.util.AdClickHandler;
import com.meltara.speech.util.ThrottledClickListener;
import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoiceVideoActivity;

public class VideoDownloadClick extends ThrottledClickListener {

    public final SpeechVoiceVideoActivity activity;

    public VideoDownloadClick(SpeechVoiceVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onThrottledClick(View view) {
        AdClickHandler.handleAdAction(activity, activity.installManager,
                activity.pageController.state.overPageResult,
                activity.adDetail,
                true,
                "dowload_videoapp_click");
    }
}
