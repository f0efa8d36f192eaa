/*
 * Reports app download and install events to the page on the web landing screen by calling its
 * JavaScript functions. Progress and completion send a WebDownloadInfoBean serialized with Gson to
 * download_result; installation sends the package name to install_result.
 */
package com.meltara.speech.landing;

import com.meltara.speech.util.AppInstallManager;
import com.meltara.speech.util.GsonHolder;
import com.meltara.speech.voicereadsdk.bean.WebDownloadInfoBean;
import com.meltara.speech.voicereadsdk.ui.activity.SpeechWebLocationActivity;

public class WebDownloadListener implements AppInstallManager.InstallListener {
    public final SpeechWebLocationActivity activity;

    public WebDownloadListener(SpeechWebLocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgress(int percent) {
        WebDownloadInfoBean percentInfoBean = new WebDownloadInfoBean(activity.adDetail.adName, activity.adDetail.packageName, String.valueOf(percent), false);
        activity.callJavascript("download_result", GsonHolder.gson.toJson(percentInfoBean));
    }

    @Override
    public void onComplete() {
        // Completion is reported as "100" with the finished flag set to true, whatever the last
        // progress value was.
        WebDownloadInfoBean percentInfoBean = new WebDownloadInfoBean(activity.adDetail.adName, activity.adDetail.packageName, "100", true);
        activity.callJavascript("download_result", GsonHolder.gson.toJson(percentInfoBean));
    }

    @Override
    public void onInstalled(String packageName) {
        // The name is wrapped in double quotes so the page receives a string literal;
        // com.example.app becomes "com.example.app".
        String result = String.format("\"%s\"", packageName);
        activity.callJavascript("install_result", result);
    }
}
