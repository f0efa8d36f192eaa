/*
 * Binds a progress bar and its label to one AppInstallManager's events. It shows the download
 * percentage and puts back the ad's button text when the download completes or the app is
 * installed. Tapping the bar sends the tap to the manager's handleClick and then to the owning
 * screen.
 */
package com.meltara.speech.util;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.meltara.speech.landing.AppInfoDownloadBinder;
import com.meltara.speech.voicereadsdk.bean.resp.SingleAdDetailResult;
import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoiceAppInfoActivity;

public class DownloadButtonListener implements AppInstallManager.InstallListener {
    public final AppInstallManager installManager;
    public ProgressBar progressBar;
    public TextView buttonText;
    public SingleAdDetailResult adResult;

    public DownloadButtonListener(AppInstallManager installManager, ProgressBar progressBar, TextView buttonText, SingleAdDetailResult adResult) {
        this.installManager = installManager;
        this.progressBar = progressBar;
        this.buttonText = buttonText;
        this.adResult = adResult;
        // Starts with the ad's configured button text.
        buttonText.setText(adResult.advertAppInfo.downloadButtonText);
        progressBar.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                // Casts this listener to AppInfoDownloadBinder to reach its activity, so on click
                // the instance must be that subclass or the cast throws ClassCastException.
                AppInfoDownloadBinder buttonListener = (AppInfoDownloadBinder) DownloadButtonListener.this;
                buttonListener.installManager.handleClick(buttonListener.adResult, false);
                buttonListener.activity.tipsView.setVisibility(View.INVISIBLE);
                buttonListener.activity.downloadClickHandler.onDownloadClick();
                SpeechVoiceAppInfoActivity activity = buttonListener.activity;
                // Closes the screen after the download click when the activity's flag asks for it.
                if (activity.finishOnDownload) {
                    activity.finish();
                }
            }
        });
    }

    @Override
    public void onProgress(int progress) {
        // For example, 42 shows "42%" and sets the bar to 42.
        buttonText.setText(progress + "%");
        progressBar.setProgress(progress);
    }

    @Override
    public void onComplete() {
        buttonText.setText(adResult.advertAppInfo.downloadButtonText);
        progressBar.setProgress(100);
    }

    @Override
    public void onInstalled(String packageName) {
        buttonText.setText(adResult.advertAppInfo.downloadButtonText);
    }
}
