/*
 * Handles a successful over-page fetch for the popup-window landing screen by storing the result
 * on the activity and then calling fillPage; unlike the clock and fuzzy listeners, it does not
 * write the result into the intent.
 */
package com.meltara.speech.landing;

import com.meltara.speech.network.ResultCallback;
import com.meltara.speech.voicereadsdk.bean.resp.OverPageResult;
import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoicePopupWindowLandingActivity;

public class PopupLandingSuccessListener extends ResultCallback<OverPageResult> {
    public final SpeechVoicePopupWindowLandingActivity activity;

    public PopupLandingSuccessListener(SpeechVoicePopupWindowLandingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(OverPageResult result) {
        activity.overPageResult = result;
        activity.fillPage();
    }
}
