/*
 * Ties a download button's progress bar and percentage text to an install manager for one ad by
 * passing them all to DownloadButtonListener, and adds a reference to the app-info activity.
 */
package com.meltara.speech.landing;

import android.widget.ProgressBar;
import android.widget.TextView;

import com.meltara.speech.util.AppInstallManager;
import com.meltara.speech.util.DownloadButtonListener;
import com.meltara.speech.voicereadsdk.bean.resp.SingleAdDetailResult;
import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoiceAppInfoActivity;

public class AppInfoDownloadBinder extends DownloadButtonListener {
    public final SpeechVoiceAppInfoActivity activity;

    public AppInfoDownloadBinder(SpeechVoiceAppInfoActivity activity, AppInstallManager appInstallManager, ProgressBar progressBar, TextView progressText, SingleAdDetailResult adDetail) {
        super(appInstallManager, progressBar, progressText, adDetail);
        this.activity = activity;
    }
}
