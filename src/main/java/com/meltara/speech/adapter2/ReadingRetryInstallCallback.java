/*
 * Receives a retry-install result and forwards it to the reading page only when the result carries
 * a package name.
 */
package com.meltara.speech.adapter2;

import android.text.TextUtils;

import com.meltara.speech.network.ResultCallback;
import com.meltara.speech.voicereadsdk.bean.resp.RetryInstallResult;

/**
 * Acts on a retry-install result only when it names a package.
 */
public class ReadingRetryInstallCallback extends ResultCallback<RetryInstallResult> {
    /**
     * The page that receives the result; the callback holds a strong reference to it for as long
     * as the callback lives.
     */
    public final ReadingActivityBase activity;

    public ReadingRetryInstallCallback(ReadingActivityBase activity) {
        this.activity = activity;
    }

    /**
     * data must be non-null, since getPackageName is called on it before any check.
     */
    @Override
    public void onSuccess(RetryInstallResult data) {
        // A null or empty package name means there is nothing to prompt, so the result is ignored.
        if (!TextUtils.isEmpty(data.getPackageName())) {
            activity.handleRetryInstall(data);
        }
    }
}
