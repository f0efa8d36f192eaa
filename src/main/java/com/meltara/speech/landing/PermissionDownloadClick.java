/*
 * Download button on the app-permission screen: it gets the AppInstallManager for the ad's id, log
 * id and package name, hands it the ad detail with false as the second argument, and closes the
 * screen.
 */
package com.meltara.speech.landing;

import android.view.View;

import com.meltara.speech.util.AppInstallManager;
import com.meltara.speech.util.ThrottledClickListener;
import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoiceAppPermissionActivity;

public class PermissionDownloadClick extends ThrottledClickListener {

    public final SpeechVoiceAppPermissionActivity activity;

    public PermissionDownloadClick(SpeechVoiceAppPermissionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onThrottledClick(View view) {
        AppInstallManager.getInstance(activity,
                activity.adDetail.adId,
                activity.adDetail.logId,
                activity.adDetail.packageName)
                .handleClick(activity.adDetail, false);
        // The screen closes as soon as handleClick returns, whatever that call started.
        activity.finish();
    }
}
