/*
 * WebView client for the web landing screen. Network URLs stay inside the WebView and other
 * schemes go to whichever app can handle them. Each finished page stops the refresh icon's
 * animation after one second and calls resetTime once the web UI has been shown.
 */
package com.meltara.speech.landing;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Handler;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.meltara.speech.voicereadsdk.ui.activity.SpeechWebLocationActivity;

public class WebClient extends WebViewClient {
    public final SpeechWebLocationActivity activity;

    public WebClient(SpeechWebLocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // isNetworkUrl accepts http and https, so those load in this view; returning true tells
        // the WebView the URL has been handled.
        if (URLUtil.isNetworkUrl(url)) {
            view.loadUrl(url);
            return true;
        }

        // 非网络链接交给能处理它的应用打开
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            ComponentName componentName = intent.resolveActivity(activity.getPackageManager());
            // If no app resolves the intent, nothing is started, but true is still returned, so
            // the WebView does not try to load the URL either.
            if (componentName != null) {
                activity.startActivity(intent);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached only when parsing, resolving or starting throws; the base class then decides.
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // This Handler binds to the calling thread's looper, and WebView callbacks arrive on the
        // UI thread, so the delayed clearAnimation runs there.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                activity.refreshIcon.clearAnimation();
            }
        }, 1000);
        // Until WebAnimationListener sets webUiShown, resetTime is left for that listener to call
        // when the animation ends.
        if (activity.webUiShown) {
            activity.callJavascript("resetTime", null);
        }
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        view.getSettings().setJavaScriptEnabled(true);
        // 证书校验失败时取消加载
        super.onReceivedSslError(view, handler, error);
    }
}
