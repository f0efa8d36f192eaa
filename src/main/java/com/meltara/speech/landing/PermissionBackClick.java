/*
 * Back button on the app-permission screen; a delivered click is handled exactly like the system
 * back key by calling the activity's onBackPressed.
 */
package com.meltara.speech.landing;

import android.view.View;

import com.meltara.speech.util.ThrottledClickListener;
import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoiceAppPermissionActivity;

public class PermissionBackClick extends ThrottledClickListener {
    public final SpeechVoiceAppPermissionActivity activity;

    public PermissionBackClick(SpeechVoiceAppPermissionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onThrottledClick(View view) {
        activity.onBackPressed();
    }
}
