/*
 * Mirrors install-manager events onto the video screen. Progress goes to a progress button and a
 * percentage label, each only if that view exists; completion and installation relabel through
 * updateDownloadText, preferring the server's button text.
 */
package com.meltara.speech.landing;

import com.meltara.speech.util.AppInstallManager;
import com.meltara.speech.voicereadsdk.bean.resp.OverPageResult;
import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoiceVideoActivity;

public class VideoDownloadStateListener implements AppInstallManager.InstallListener {
    public final SpeechVoiceVideoActivity activity;

    public VideoDownloadStateListener(SpeechVoiceVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgress(int percent) {
        // Either view may be null, so each is checked separately; a percent of 42 shows as "42%"
        // in the label.
        if (activity.downloadButton != null) {
            activity.downloadButton.setProgress(percent);
        }
        if (activity.downloadText != null) {
            activity.downloadText.setText(percent + "%");
        }
    }

    @Override
    public void onComplete() {
        // The result is read from the page controller on each call, not cached, so a result that
        // arrives after the download started is still used.
        OverPageResult overPageResult = activity.pageController.state.overPageResult;
        activity.updateDownloadText(overPageResult != null ? overPageResult.getButtonMsg() : "安装");
    }

    @Override
    public void onInstalled(String packageName) {
        OverPageResult overPageResult = activity.pageController.state.overPageResult;
        activity.updateDownloadText(overPageResult != null ? overPageResult.getButtonMsg() : "打开");
    }
}
