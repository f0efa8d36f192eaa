/*
 * Handles the install-again response by showing the retry-install dialog over the page's content
 * view, but only when the result carries a package name.
 */
package com.meltara.speech.adapter2;

import android.text.TextUtils;

import com.meltara.speech.network.ResultCallback;
import com.meltara.speech.util.RetryInstallDialog;
import com.meltara.speech.voicereadsdk.bean.resp.RetryInstallResult;

public class RetryInstallCallback extends ResultCallback {

    public final BasePageActivity page;

    public RetryInstallCallback(BasePageActivity page) {
        this.page = page;
    }

    @Override
    public void onSuccess(Object o) {
        RetryInstallResult result = (RetryInstallResult) o;
        // TextUtils.isEmpty treats null and "" alike, so either skips the dialog.
        if (!TextUtils.isEmpty(result.getPackageName()))
            RetryInstallDialog.showRetryInstall(page, result, page.getContentView());
    }
}
