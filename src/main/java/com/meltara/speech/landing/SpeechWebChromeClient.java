/*
 * Chrome client for the speech web page: grants microphone capture when a page asks for it,
 * mirrors non-empty page titles into the activity's title bar, and acknowledges JavaScript alerts
 * silently.
 */
package com.meltara.speech.landing;

import android.os.Build;
import android.text.TextUtils;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.meltara.speech.voicereadsdk.ui.activity.SpeechWebViewActivity;

public class SpeechWebChromeClient extends WebChromeClient {

    public final SpeechWebViewActivity activity;

    public SpeechWebChromeClient(SpeechWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPermissionRequest(PermissionRequest request) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            // Each audio-capture entry triggers a grant of that resource alone; any other
            // requested resource is left unanswered here.
            for (String resource : request.getResources()) {
                if (TextUtils.equals(resource, PermissionRequest.RESOURCE_AUDIO_CAPTURE)) {
                    request.grant(new String[]{PermissionRequest.RESOURCE_AUDIO_CAPTURE});
                }
            }
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        // A null or empty title leaves the title bar unchanged.
        if (!TextUtils.isEmpty(title)) {
            activity.titleBar.setTitle(title);
        }
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        // The alert is confirmed at once and reported as handled, so the WebView shows no dialog.
        result.confirm();
        return true;
    }
}
