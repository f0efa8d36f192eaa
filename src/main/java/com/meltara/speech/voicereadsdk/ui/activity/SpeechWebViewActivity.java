/*
 * Shows a plain web page, such as a privacy policy, under a titled bar with an optional download
 * button. Opening, reading the ad detail and the button text all come from the intent that start
 * builds. Tapping the button passes the ad to the shared install manager and closes the screen.
 * Every way of closing runs finish, which plays a slide-out-right transition.
 */
package com.meltara.speech.voicereadsdk.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.meltara.speech.adapter2.StackActivity;
import com.meltara.speech.landing.SpeechWebChromeClient;
import com.meltara.speech.landing.SpeechWebViewClient;
import com.meltara.speech.util.AppInstallManager;
import com.meltara.speech.util.ThrottledClickListener;
import com.meltara.speech.voicereadsdk.R;
import com.meltara.speech.voicereadsdk.bean.resp.SingleAdDetailResult;
import com.meltara.speech.voicereadsdk.ui.widget.XlxVoiceTitleBar;

/**
 * 用于展示网页，例如隐私政策页面
 */
public class SpeechWebViewActivity extends StackActivity {

    public WebView webView;
    public XlxVoiceTitleBar titleBar;
    public TextView downloadText;
    public View progressView;
    public SingleAdDetailResult adDetail;

    /**
     * The hide flag is stored under "hindDownloadButton", and onCreate reads that same key; both
     * must change together.
     */
    public static void start(Context context, String url, SingleAdDetailResult data,
                             String downloadButtonText, String title, boolean hideDownloadButton) {
        Intent intent = new Intent(context, SpeechWebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("data", data);
        intent.putExtra("DownloadButtonText", downloadButtonText);
        intent.putExtra("title", title);
        intent.putExtra("hindDownloadButton", hideDownloadButton);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xlx_voice_activity_web_view);

        webView = findViewById(R.id.xlx_voice_web_view);
        titleBar = findViewById(R.id.xlx_voice_title_bar);
        downloadText = findViewById(R.id.xlx_voice_tv_download_text);
        progressView = findViewById(R.id.xlx_voice_tv_progress);

        SpeechWebViewClient webClient = new SpeechWebViewClient(this);
        webView.setWebViewClient(webClient);
        webView.setWebChromeClient(new SpeechWebChromeClient(this));
        webView.requestFocusFromTouch();

        WebSettings webSetting = webView.getSettings();
        webSetting.setJavaScriptEnabled(true);
        webSetting.setPluginState(WebSettings.PluginState.ON);
        webSetting.setMediaPlaybackRequiresUserGesture(true);
        webSetting.setTextZoom(100);
        webSetting.setSupportZoom(true);
        webSetting.setUseWideViewPort(true);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setAppCacheMaxSize(8 * 1024 * 1024);
        webSetting.setAppCacheEnabled(true);
        String appCachePath = getCacheDir().getAbsolutePath();
        webSetting.setAppCachePath(appCachePath);
        webSetting.setAllowFileAccess(true);

        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        // Overrides the true set above, so media playback does not need a user gesture.
        webSetting.setMediaPlaybackRequiresUserGesture(false);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            webSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        adDetail = getIntent().getParcelableExtra("data");

        downloadText.setText(getIntent().getStringExtra("DownloadButtonText"));
        // The button is shown unless the hide flag is true; a missing extra counts as false.
        progressView.setVisibility(getIntent().getBooleanExtra("hindDownloadButton", false) ? View.GONE : View.VISIBLE);
        progressView.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                // Uses the install manager for this ad with a false flag, while the landing page
                // passes true, then closes this page.
                AppInstallManager.getInstance(SpeechWebViewActivity.this, adDetail.adId, adDetail.logId, adDetail.packageName)
                        .handleClick(adDetail, false);
                SpeechWebViewActivity.this.finish();
            }
        });
        titleBar.setTitle(getIntent().getStringExtra("title"));
        titleBar.setOnBackClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                SpeechWebViewActivity.this.finish();
            }
        });

        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void finish() {
        super.finish();
        // Runs on every finish path, back or download, so each close slides out to the right.
        overridePendingTransition(R.anim.xlx_voice_activity_slide_in_right, R.anim.xlx_voice_activity_slide_out_right);
    }


}
