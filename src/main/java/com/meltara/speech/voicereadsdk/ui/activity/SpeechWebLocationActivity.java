/*
 * Shows an ad's landing page in a WebView and lets the page's scripts drive the native screen
 * through a bridge registered as "android". The page can read the ad details and stored values,
 * change the title bar through a JSON config, start the app download or install, report ad
 * success, and close the screen. The container layout stays hidden until the web UI is marked as
 * shown, by the launch flag, saved state, an event-bus "show_web_ui" message or a pause. The
 * webUiShown flag also gates every title-bar update made by applyWebConfig.
 */
package com.meltara.speech.voicereadsdk.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.meltara.speech.adapter2.StackActivity;
import com.meltara.speech.analytics.EventReporter;
import com.meltara.speech.dialog.DownloadHintDialog;
import com.meltara.speech.landing.LocationWebChromeClient;
import com.meltara.speech.landing.WebAnimationListener;
import com.meltara.speech.landing.WebClient;
import com.meltara.speech.landing.WebDownloadListener;
import com.meltara.speech.landing.WebDownloadStarter;
import com.meltara.speech.util.ActivityStack;
import com.meltara.speech.util.ActivityStatusBarHelper;
import com.meltara.speech.util.AdSuccessReporter;
import com.meltara.speech.util.AppInstallManager;
import com.meltara.speech.util.AppPrefs;
import com.meltara.speech.util.ApkInstallUtils;
import com.meltara.speech.util.GsonHolder;
import com.meltara.speech.util.ThrottledClickListener;
import com.meltara.speech.voicereadsdk.R;
import com.meltara.speech.voicereadsdk.bean.EventBusEntity;
import com.meltara.speech.voicereadsdk.bean.WebConfigBean;
import com.meltara.speech.voicereadsdk.bean.resp.SingleAdDetailResult;
import com.meltara.speech.voicereadsdk.entrance.SpeechVoiceSdk;
import com.meltara.speech.voicereadsdk.senduobus.Senduobus;
import com.meltara.speech.voicereadsdk.senduobus.Subscribe;
import com.meltara.speech.voicereadsdk.ui.widget.XlxVoiceTitleBar;

/**
 * 落地页
 */
public class SpeechWebLocationActivity extends StackActivity {

    /**
     * Launches the landing page; onCreate needs a non-null "data" extra, because it reads adDetail
     * fields at once. This method never puts the "WebConfig" extra, so webConfig starts null
     * unless another caller supplies it.
     */
    public static void start(Context context, String url, SingleAdDetailResult data, String overPageData, boolean showRootLayout) {
        Intent intent = new Intent(context, SpeechWebLocationActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("data", data);
        intent.putExtra("overPageData", overPageData);
        intent.putExtra("showRootLayout", showRootLayout);
        context.startActivity(intent);
    }

    public View rootLayout;
    public WebView webView;
    public XlxVoiceTitleBar titleBar;
    public String url, overPageData;
    public SingleAdDetailResult adDetail;
    public AppInstallManager installManager;
    public static int seq = 0;
    public boolean showRootLayout;
    public View refreshButton;
    public View refreshIcon;
    public RotateAnimation refreshAnimation;
    public WebConfigBean webConfig;

    /**
     * Gates applyWebConfig and decides whether the root layout is shown or slid in; it becomes
     * true from the launch flag, saved state or onPause, and nothing here sets it back to false.
     */
    public boolean webUiShown = false;
    /**
     * Set only by the page's startDownloadTask call; once true, handleBackClick finishes the stack
     * instead of showing the download hint dialog.
     */
    public boolean downloadStarted;

    /**
     * Methods here are called from page script, and WebView runs them off the UI thread, so the
     * ones that touch views or start UI flows hop to the main thread with runOnUiThread or post.
     */
    public class JsInterface {
        public final SpeechWebLocationActivity activity;

        public JsInterface() {
            this.activity = SpeechWebLocationActivity.this;
        }

        @JavascriptInterface
        public String getToken() {
            return AppPrefs.getPrefs().getString("speech_token", "");
        }

        @JavascriptInterface
        public String getTrackId() {
            return AppPrefs.getPrefs().getString("speech_track_id", "");
        }

        @JavascriptInterface
        public String getDetailsData() {
            // Serialises the whole ad detail object to JSON, so the page gets every field Gson can
            // see.
            return GsonHolder.gson.toJson(adDetail);
        }

        @JavascriptInterface
        public String getLogId() {
            return adDetail.logId;
        }

        @JavascriptInterface
        public String getOverPageData() {
            return overPageData == null ? "" : overPageData;
        }

        @JavascriptInterface
        public void rewardSuccess(String msg) {

        }

        @JavascriptInterface
        public void reloadUrl(final String url) {
            // The three steps run in order on the UI thread: apply the current config, load the
            // new page, then store the URL so the refresh button reloads the new address and not
            // the one from launch.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    applyWebConfig();
                    webView.loadUrl(url);
                    SpeechWebLocationActivity.this.url = url;
                }
            });

        }

        /**
         * 退出当前页面
         */
        @JavascriptInterface
        public void closeCurrentUI() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    handleBackClick(activity);
                }
            });
        }

        @JavascriptInterface
        public void webConfig(final String config) {
            // Only parses here; updateWebConfig posts the view changes to the WebView's thread.
            updateWebConfig(config);
        }

        @JavascriptInterface
        public int getToolBarHeight() {
            return ActivityStatusBarHelper.getStatusBarHeight(activity);
        }

        @JavascriptInterface
        public void onAdSuccess() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Success is reported only while the SDK has a voice ad listener registered;
                    // with none, the call does nothing.
                    if (SpeechVoiceSdk.getAdManger().getVoiceAdListener() != null) {
                        AdSuccessReporter.reportAdSuccess(adDetail.logId);
                    }
                }
            });
        }

        @JavascriptInterface
        public void showPermissionActivity() {
            Intent intent = new Intent(activity, SpeechVoiceAppPermissionActivity.class);
            intent.putExtra("data", adDetail);
            intent.putExtra("isWebOpen", false);
            activity.startActivity(intent);
        }

        @JavascriptInterface
        public void showPrivacyActivity() {
            SpeechWebViewActivity.start(activity, adDetail.advertAppInfo.privacyAgreement, adDetail,
                    adDetail.advertAppInfo.downloadButtonText, "隐私政策", false);
        }

        @JavascriptInterface
        public void showAdAppInfo() {
            SpeechVoiceAppInfoActivity.start(activity, adDetail, true);
        }

        @JavascriptInterface
        public boolean checkInstallApk(String packageName) {
            return ApkInstallUtils.isAppInstalled(activity, packageName);
        }

        @JavascriptInterface
        public boolean checkAppDownload(String logId) {
            return installManager.isDownloadComplete();
        }

        @JavascriptInterface
        public void startDownloadTask(String url, String userAgent, String contentDisposition, String mimeType) {
            // Marking the flag before the click means a later back press skips the download hint
            // dialog.
            downloadStarted = true;
            installManager.handleClick(adDetail, true);
        }

        @JavascriptInterface
        public boolean installApk(String url, String fileName) {
            // The two-argument form fills in the current ad's logId and returns the three-argument
            // result.
            return installApk(url, fileName, adDetail.logId);
        }

        @JavascriptInterface
        public boolean installApk(String url, String fileName, String logId) {
            // Returns true only when the app is not installed and its download is complete, after
            // starting the install; an installed app or an unfinished download gives false.
            if (!installManager.isInstalled()) {
                if (installManager.isDownloadComplete()) {
                    installManager.install();
                    return true;
                }

                return false;
            }
            return false;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStatusBarHelper.setTransparent(this);
        // Portrait is locked on every Android version except 8.0 (API 26).
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            // Android 8.0 上不设置屏幕方向
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.xlx_voice_activity_web_location);
        webView = findViewById(R.id.xlx_voice_web_view);
        titleBar = findViewById(R.id.xlx_voice_title_bar);
        refreshButton = findViewById(R.id.xlx_voice_fl_refresh);
        refreshIcon = findViewById(R.id.xlx_voice_iv_refresh);
        rootLayout = findViewById(R.id.xlx_voice_root_layout);

        this.url = getIntent().getStringExtra("url");
        this.adDetail = getIntent().getParcelableExtra("data");
        this.overPageData = getIntent().getStringExtra("overPageData");

        // Null when launched through start, which does not add this extra; the page can replace it
        // later through the webConfig bridge call.
        this.webConfig = getIntent().getParcelableExtra("WebConfig");

        this.showRootLayout = getIntent().getBooleanExtra("showRootLayout", false);

        // Spins the refresh icon a full turn about its centre every 800 ms, repeating until
        // cleared; the refresh click starts it.
        refreshAnimation = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        refreshAnimation.setInterpolator(new LinearInterpolator());
        refreshAnimation.setDuration(800);
        refreshAnimation.setRepeatCount(Animation.INFINITE);
        refreshAnimation.setFillAfter(true);

        // Registered for onEvent; onDestroy removes the registration.
        Senduobus.getDefault().register(this);

        // Keyed by the ad's id, logId and package name; the listener lets download progress reach
        // this screen.
        installManager = AppInstallManager.getInstance(this, adDetail.adId, adDetail.logId, adDetail.packageName);
        installManager.addListener(new WebDownloadListener(this));

        // mode 为 2 时背景设为透明
        if (adDetail.mode == 2) {
            webView.setBackgroundColor(Color.TRANSPARENT);
        }

        WebClient webClient = new WebClient(this);
        webView.setWebViewClient(webClient);
        webView.setWebChromeClient(new LocationWebChromeClient(this));
        webView.requestFocusFromTouch();

        webView.setDownloadListener(new WebDownloadStarter(this));

        WebSettings webSetting = webView.getSettings();
        webSetting.setJavaScriptEnabled(true);
        // The bridge is added before the first loadUrl, so the page's scripts can reach "android"
        // from the start.
        webView.addJavascriptInterface(new JsInterface(), "android");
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
        // This later call replaces the true set above, so the value in force is false.
        webSetting.setMediaPlaybackRequiresUserGesture(false);
        // Mixed content mode is set only above API 21 (Lollipop).
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            webSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        titleBar.setOnBackClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                handleBackClick(SpeechWebLocationActivity.this);
            }
        });

        refreshButton.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                // Reloads the url field, which reloadUrl may have changed since launch.
                webView.loadUrl(url);
                refreshIcon.startAnimation(refreshAnimation);
            }
        });

        // On a fresh start webUiShown is still false here, so this call returns at once; the
        // config takes effect on a later call once the flag is true.
        applyWebConfig();
        webView.loadUrl(this.url);

        // Restores the flag from onSaveInstanceState so a recreated screen shows its layout again.
        if (savedInstanceState != null) {
            webUiShown = savedInstanceState.getBoolean("STATE_WEB_VIEW_SHOW", false);
        }

        // Either source shows the layout at once with no slide-in, and sets the flag so
        // applyWebConfig will run on later calls.
        if (this.showRootLayout || webUiShown) {
            webUiShown = true;
            rootLayout.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe
    public void onEvent(EventBusEntity busEntity) {
        // The slide-in starts 10 ms late; WebAnimationListener handles its end. Putting
        // showRootLayout into the intent means an onCreate that reuses this intent shows the
        // layout directly.
        if (TextUtils.equals(busEntity.msg, "show_web_ui")) {
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.xlx_voice_slide_in_right);
            animation.setAnimationListener(new WebAnimationListener(this));
            animation.setStartOffset(10);
            rootLayout.startAnimation(animation);

            getIntent().putExtra("showRootLayout", true);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putBoolean("STATE_WEB_VIEW_SHOW", webUiShown);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        // System back does not finish the screen; it calls the page's androidBack() function, and
        // the page can close through closeCurrentUI.
        callJavascript("androidBack", null);
    }

    /**
     * Always reports the click. It shows the download hint dialog only when no download was
     * started from the page and the ad's landingBackShow.isShow is set; otherwise it finishes
     * every activity in the stack.
     */
    public static void handleBackClick(SpeechWebLocationActivity activity) {
        EventReporter.report("landing_back_click");
        if (!activity.downloadStarted && activity.adDetail.landingBackShow.isShow) {
            new DownloadHintDialog(activity, activity.installManager, activity.adDetail).show();
        } else {
            ActivityStack.InstanceHolder.INSTANCE.finishAll();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Senduobus.getDefault().unregister(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Any pause marks the web UI as shown, so onResume slides the layout in if it is still
        // hidden.
        webUiShown = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webUiShown && rootLayout.getVisibility() != View.VISIBLE) {
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.xlx_voice_slide_in_right);
            animation.setAnimationListener(new WebAnimationListener(this));
            animation.setStartOffset(10);
            rootLayout.startAnimation(animation);
        }
    }

    /**
     * A parse error is caught and leaves webConfig null, so the posted applyWebConfig then hides
     * the title bar. The post moves the view work onto the WebView's thread.
     */
    public final void updateWebConfig(String config) {
        WebConfigBean webConfigBean = null;
        try {
            webConfigBean = GsonHolder.gson.fromJson(config, WebConfigBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.webConfig = webConfigBean;
        webView.post(new Runnable() {
            @Override
            public void run() {
                applyWebConfig();
            }
        });
    }

    /**
     * Does nothing until webUiShown is true. With no config, or showTitle false, it only hides the
     * title bar. Otherwise it sets padding and title, then colours, refresh and back icon, and
     * last the countdown. Several branches return early, so later steps are skipped: an empty
     * title and defaultTitle hides the bar and stops there.
     */
    public final void applyWebConfig() {
        if (!webUiShown) {
            return;
        }
        if (webConfig != null) {
            // Forced on every time, so the refresh button is always shown when the title bar is
            // styled.
            webConfig.showRefreshView = true;

            if (webConfig.showToolBar) {
                // Pushes content below the status bar, for example 0,72,0,0 when
                // getStatusBarHeight returns 72.
                rootLayout.setPadding(0, ActivityStatusBarHelper.getStatusBarHeight(this), 0, 0);
            } else {
                rootLayout.setPadding(0, 0, 0, 0);
            }

            if (webConfig.showTitle) {
                // 优先处理title
                if (!TextUtils.isEmpty(webConfig.title)) {
                    titleBar.setTitle(webConfig.title);
                    titleBar.setVisibility(View.VISIBLE);
                } else {
                    // 只有title是空的时候default title才生效
                    if (!TextUtils.isEmpty(webConfig.defaultTitle)) {
                        titleBar.setTitle(webConfig.defaultTitle);
                        titleBar.setVisibility(View.VISIBLE);
                        titleBar.requestLayout();
                    } else {
                        titleBar.setVisibility(View.GONE);
                        return;
                    }
                }

                String background = "#FFFFFF";
                if (!TextUtils.isEmpty(webConfig.background)) {
                    background = webConfig.background;
                }
                // An empty background falls back to white, and one Color cannot parse also ends up
                // white through parseColor.
                titleBar.setBackgroundColor(parseColor(background, "#FFFFFF"));

                String titleColorHex = "#222222";
                if (!TextUtils.isEmpty(webConfig.titleColor)) {
                    titleColorHex = webConfig.titleColor;
                }
                titleBar.setTitleColor(parseColor(titleColorHex, "#222222"));
                refreshButton.setVisibility(webConfig.showRefreshView ? View.VISIBLE : View.GONE);

                if (webConfig.showBackView) {
                    titleBar.setBackIconVisibility(View.VISIBLE);
                    String backColorHex = "#222222";
                    if (!TextUtils.isEmpty(webConfig.backColor)) {
                        backColorHex = webConfig.backColor;
                    }
                    titleBar.backIcon.updateCloseImage(R.drawable.xlx_voice_icon_arrow_left_2, parseColor(backColorHex, "#222222"));

                } else {
                    // Hiding the back icon returns here, so no countdown is started and no success
                    // listener is attached.
                    titleBar.setBackIconVisibility(View.GONE);
                    return;
                }

                // When the title bar's countdown finishes, the listener below reports ad success,
                // again only if a voice ad listener is registered.
                titleBar.backIcon.startCountDownWithUnit(webConfig.countDown, webConfig.showCountDown, false, "");
                titleBar.titleView.setSelected(true);
                titleBar.titleView.setFocusable(true);
                titleBar.getCountDown().setOnCountDownListener(() -> {
                    if (SpeechVoiceSdk.getAdManger().getVoiceAdListener() != null) {
                        AdSuccessReporter.reportAdSuccess(adDetail.logId);
                    }
                });
                return;
            }
        }
        // Reached when the config is null or showTitle is false.
        titleBar.setVisibility(View.GONE);
    }

    /**
     * A colour from the page's config; one that Color cannot parse, such as "#fff", gives the
     * default instead.
     */
    public static int parseColor(String color, String defaultColor) {
        // The default must itself be parseable, because an exception from the second parseColor is
        // not caught.
        try {
            return Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            return Color.parseColor(defaultColor);
        }
    }

    /**
     * Builds a javascript: call string, e.g. method "androidBack" with null args gives
     * "javascript:androidBack()"; args go in raw, so the caller must quote string arguments. The
     * result is not returned.
     */
    public final void callJavascript(String method, String args) {
        StringBuilder jsStringBuilder = new StringBuilder();
        jsStringBuilder.append("javascript:").append(method).append("(");
        if (args != null) {
            jsStringBuilder.append(args);
        }
        jsStringBuilder.append(")");
        webView.evaluateJavascript(jsStringBuilder.toString(), null);
    }


}
