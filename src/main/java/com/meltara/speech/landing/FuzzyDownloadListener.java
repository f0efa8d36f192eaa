/*
 * Mirrors install-manager events onto the fuzzy landing screen's download button: progress becomes
 * the button's progress, and completion or installation sets its label.
 */
package com.meltara.speech.landing;

import com.meltara.speech.util.AppInstallManager;
import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoiceFuzzyLandingActivity;

public class FuzzyDownloadListener implements AppInstallManager.InstallListener {

    public final SpeechVoiceFuzzyLandingActivity activity;

    public FuzzyDownloadListener(SpeechVoiceFuzzyLandingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgress(int percent) {
        activity.downloadButton.setProgress(percent);
    }

    @Override
    public void onComplete() {
        // The server-supplied button text wins when an over-page result exists; otherwise the
        // fixed install label is shown.
        activity.downloadButton.setText(activity.overPageResult != null ? activity.overPageResult.getButtonMsg() : "安装");
    }

    @Override
    public void onInstalled(String packageName) {
        // Same rule after installation, with the fixed open label as the fallback.
        activity.downloadButton.setText(activity.overPageResult != null ? activity.overPageResult.getButtonMsg() : "打开");
    }
}
