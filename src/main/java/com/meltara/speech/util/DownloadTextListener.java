/*
 * Keeps a download button's label in step with an app install. The constructor wires clicks on the
 * label to AdClickHandler, and the InstallListener callbacks show the percentage while downloading
 * and put back the idle text on completion or install.
 */
package com.meltara.speech.util;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.meltara.speech.voicereadsdk.bean.resp.OverPageResult;
import com.meltara.speech.voicereadsdk.bean.resp.SingleAdDetailResult;

/**
 * 下载文案监听，主要修改进度条下文案
 */
public class DownloadTextListener implements AppInstallManager.InstallListener {
    public final AppInstallManager installManager;
    public TextView textView;
    public String idleText;

    public DownloadTextListener(Context context, TextView tvDownloadStatus, AppInstallManager appInstallManager,
                                String downloadText, OverPageResult item, SingleAdDetailResult adDetailResult) {
        textView = tvDownloadStatus;
        installManager = appInstallManager;
        idleText = downloadText;
        // The click captures the constructor's context, manager, item and ad detail, so each
        // listener opens the ad it was built with.
        tvDownloadStatus.setOnClickListener(view -> {
            onDownloadClick(context, appInstallManager, item, adDetailResult, view);
        });
    }

    public static void onDownloadClick(Context context, AppInstallManager installManager, OverPageResult item, SingleAdDetailResult adDetailResult, View v) {
        // The false flag and "landing_download_click" event name are fixed for every click from
        // this label.
        AdClickHandler.handleAdAction(context, installManager, item, adDetailResult, false, "landing_download_click");
    }


    @Override
    public void onProgress(int progress) {
        // Shows the raw progress value, e.g. 42 as "42%".
        textView.setText(progress + "%");
    }

    @Override
    public void onComplete() {
        // Completion and install both put back the text passed in as downloadText.
        textView.setText(idleText);
    }

    @Override
    public void onInstalled(String pkgName) {
        textView.setText(idleText);
    }
}
