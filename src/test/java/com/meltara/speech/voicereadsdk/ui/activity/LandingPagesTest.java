/*
 * Opens each landing activity the way the reading flow does and checks what it shows, when it
 * reports success and where its buttons lead. setUp installs a launchable demo app, clears
 * AppInstallManager's instances, builds a resumed host activity and initialises the SDK. detail()
 * loads an ad through the SDK and takes its parcel from the reading page the SDK starts. open()
 * runs one landing step in a LandingStateImpl chain and builds the page that step starts. Time
 * passes only when the main looper is idled, so countdowns are driven by countDown() and tap().
 * Every page built is destroyed in tearDown.
 */
package com.meltara.speech.voicereadsdk.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.meltara.speech.adserver.AdServer;
import com.meltara.speech.anim2.LandingStateImpl;
import com.meltara.speech.anim2.Step;
import com.meltara.speech.config.SdkUrls;
import com.meltara.speech.dialog.DownloadHintDialog;
import com.meltara.speech.media.LandingHelper;
import com.meltara.speech.common.OverPageRequester;
import com.meltara.speech.network.ApiError;
import com.meltara.speech.network.ResultCallback;
import com.meltara.speech.reading.AppLandingNavigator;
import com.meltara.speech.reading.LandingJumpState;
import com.meltara.speech.reading.PopupLandingNavigator;
import com.meltara.speech.testing.StandIns;
import com.meltara.speech.util.AppInstallManager;
import com.meltara.speech.voicereadsdk.R;
import com.meltara.speech.voicereadsdk.bean.AdSlot;
import com.meltara.speech.voicereadsdk.bean.EventBusEntity;
import com.meltara.speech.voicereadsdk.bean.VoiceConfig;
import com.meltara.speech.voicereadsdk.bean.resp.OverPageResult;
import com.meltara.speech.voicereadsdk.bean.resp.SingleAdDetailResult;
import com.meltara.speech.voicereadsdk.entrance.SpeechVoiceSdk;
import com.meltara.speech.voicereadsdk.entrance.VoiceAdListener;
import com.meltara.speech.voicereadsdk.senduobus.Senduobus;
import com.meltara.speech.voicereadsdk.senduobus.Subscribe;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The landing pages, each opened through the step that opens it after a right reading, with the
 * stand-in's ad and over-page data.
 */
@RunWith(RobolectricTestRunner.class)
public class LandingPagesTest {
    /**
     * Reads of requests() treat r[0] as the request path and r[1] as text that holds the log id,
     * which is how reported() matches them.
     */
    private AdServer server;
    private Activity host;
    /**
     * Filled by the listener from StandIns.listener; the asserts look for entries such as "success
     * " plus a log id, and "close".
     */
    private final List<String> heard = new ArrayList<>();

    private final VoiceAdListener listener = StandIns.listener(heard);

    /** Stands for the reading page, which hears the landing's events on the SDK's bus. */
    public static class ReadingPage {
        public final List<String> events = new ArrayList<>();

        @Subscribe
        public void onEvent(EventBusEntity event) {
            events.add(event.msg);
        }
    }

    /**
     * Pages made through build(), destroyed in tearDown; closeLast() takes its page out of this
     * list so that it is not destroyed twice.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = StandIns.adServer();
        // The advertised app is installed, so a download button's tap ends in AppInstallManager
        // opening it (the download itself belongs to AppInstallManager's own tests).
        ComponentName demoApp = new ComponentName("com.example.demoapp", "com.example.demoapp.Main");
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        // Registering the activity with a MAIN/LAUNCHER filter lets a launch intent for
        // com.example.demoapp resolve, so AppInstallManager can open the app instead of
        // downloading it.
        packages.addActivityIfNotPresent(demoApp);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(demoApp, launcher);
        // Each test has its own application: forget the managers made on an earlier one.
        AppInstallManager.instances.clear();
        // setup() takes the host through to resumed; detail() and open() read the activities it
        // starts from its shadow.
        host = Robolectric.buildActivity(Activity.class).setup().get();
        // The SDK is initialised before any test calls loadVoiceAd through detail().
        SpeechVoiceSdk.getAdManger().init(host, new VoiceConfig.Builder().appId("demo-app").appSecret("demo-secret").build());
    }

    /** Opens a page; @After closes it, so it leaves no subscriber on the bus for later tests. */
    private <T extends Activity> T build(Class<T> page, Intent intent) {
        // setup() runs create, start and resume, so views and any over-page request exist as soon
        // as build returns.
        ActivityController<T> controller = Robolectric.buildActivity(page, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    @After
    public void tearDown() {
        for (ActivityController<?> page : opened) {
            // Pause, stop and destroy follow the lifecycle order, so each page's destroy work runs
            // as it would on a device.
            page.pause().stop().destroy();
        }
    }

    /** The ad's detail as the SDK hands it to its reading page. */
    private SingleAdDetailResult detail(String resourceId) {
        SpeechVoiceSdk.getAdManger().loadVoiceAd(host,
                new AdSlot.Builder().mediaUserId("user-1").resourceId(resourceId).build(), listener);
        // peek does not take the intent off the queue, so the polling loop can wait for the
        // reading page without consuming it.
        StandIns.waitUntil(() -> shadowOf(host).peekNextStartedActivity() != null);
        // Taking the reading page's intent off the queue here leaves open() to find only the
        // landing's intent next.
        return shadowOf(host).getNextStartedActivity().getParcelableExtra("data");
    }

    private OverPageResult overPage(String logId) {
        // A list holds the result because the anonymous callback cannot assign a local; waitUntil
        // polls until onSuccess has added to it.
        List<OverPageResult> got = new ArrayList<>();
        new OverPageRequester().requestOverPage(logId, new ResultCallback<OverPageResult>() {
            @Override
            public void onSuccess(OverPageResult result) {
                got.add(result);
            }
        });
        StandIns.waitUntil(() -> !got.isEmpty());
        return got.get(0);
    }

    @Test
    public void anOverPageThatDoesNotParseEndsInOnError() {
        List<Integer> errors = new ArrayList<>();
        new OverPageRequester().requestOverPage("900013", new ResultCallback<OverPageResult>() {
            @Override
            public void onSuccess(OverPageResult result) {
                // A success adds 0, so the list would read [0] and fail the assert instead of
                // passing silently.
                errors.add(0);
            }

            @Override
            public void onError(ApiError error) {
                errors.add(error.code);
            }
        });
        StandIns.waitUntil(() -> !errors.isEmpty());
        // The singleton list also proves that the callback ran exactly once.
        assertEquals(Collections.singletonList(2001), errors);
    }

    /** Runs the landing step of the reading page and opens the page it starts. */
    private <T extends Activity> T open(Step step, OverPageResult result, Class<T> page) {
        LandingStateImpl chain = new LandingStateImpl(Collections.singletonList(step));
        // The result is placed on the chain's state before proceed(), so the step sees it; with
        // null, the opened page requests its over-page itself, which the clock and popup tests
        // wait for.
        chain.state.overPageResult = result;
        chain.proceed();
        Intent intent = shadowOf(host).getNextStartedActivity();
        // Fails early when the step starts a different page than the cast type expects.
        assertEquals(page.getName(), intent.getComponent().getClassName());
        return build(page, intent);
    }

    private void countDown(int seconds) {
        // idleFor moves the main looper's clock forward by the whole span and runs every task that
        // falls due within it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** A tap, a second after the last one: the SDK's buttons drop taps closer than 800 ms. */
    private void tap(View view) {
        // Advancing one second (1000 ms) before each click keeps it past the 800 ms guard since
        // the previous tap.
        countDown(1);
        view.performClick();
    }

    /** Calls the bridge as the page does, from the WebView's own thread. */
    private static void fromPage(Runnable call) {
        Thread thread = new Thread(call);
        thread.start();
        try {
            thread.join();
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        // Whatever the bridge posted to the main thread runs here, so the asserts that follow see
        // its effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private boolean reported(String path, String logId) {
        return server.requests().stream().anyMatch(r -> r[0].equals(path) && r[1].contains(logId));
    }

    /** AppInstallManager took the download button's tap: it reported the click and opened the app. */
    private void assertAppInstallManagerTookTheTap(SingleAdDetailResult ad) {
        // Read from the application's shadow rather than a page's, and the read takes the intent
        // off the queue.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ad.packageName, opened.getComponent().getPackageName());
        // The click report goes over the network, so the test polls for it instead of asserting at
        // once.
        StandIns.waitUntil(() -> reported("/v1/ad/click-up", ad.logId));
    }

    private void assertSuccessReported(String logId) {
        // The listener has already heard success when this runs; only the server report is polled
        // for.
        assertTrue(heard.contains("success " + logId));
        StandIns.waitUntil(() -> reported("/v1/ad/landing-success", logId));
    }

    @Test
    public void clockLandingRequestsItsOverPageShowsItAndReportsSuccess() {
        SingleAdDetailResult ad = detail("res-play-first");
        SpeechVoiceClockLandingActivity page = open(new AppLandingNavigator(host, ad, null, null), null,
                SpeechVoiceClockLandingActivity.class);
        // The page was opened with no result, so it fetches its own; the test polls until the
        // field is filled.
        StandIns.waitUntil(() -> page.overPageResult != null);
        assertTrue(reported("/v1/ad/over-page", "900006"));
        assertEquals("先听演示", page.adName.getText().toString());
        assertEquals("立即下载", page.downloadText.getText().toString());

        // Four seconds is not enough: success is still unheard.
        countDown(4);
        assertFalse(heard.contains("success 900006"));
        // The fifth second ends the countdown, so 4 s + 1 s = 5 s is when success arrives.
        countDown(1);
        assertSuccessReported("900006");
    }

    @Test
    public void fuzzyLandingFillsFromTheOverPageAndReportsSuccess() {
        SingleAdDetailResult ad = detail("res-read-first");
        SpeechVoiceFuzzyLandingActivity page = open(new AppLandingNavigator(host, ad, null, null), overPage(ad.logId),
                SpeechVoiceFuzzyLandingActivity.class);
        assertEquals("先读演示", page.adName.getText().toString());
        assertEquals("“ 好好学习，天天向上。 ”", page.adContent.getText().toString());

        // No tap comes before this, so five seconds of looper time elapse from the page opening to
        // success.
        countDown(5);
        assertSuccessReported("900005");

        // The over-page asks for the app-info page before the download; its button downloads and closes it.
        tap(page.downloadButton);
        Intent info = shadowOf(page).getNextStartedActivity();
        assertEquals(SpeechVoiceAppInfoActivity.class.getName(), info.getComponent().getClassName());
        // The info page is built from the intent that the fuzzy page started, as it would be on a
        // device.
        SpeechVoiceAppInfoActivity infoPage = build(SpeechVoiceAppInfoActivity.class, info);
        tap(infoPage.downloadProgress);
        assertAppInstallManagerTookTheTap(ad);
        // This info page finishes after its download tap, while the directly opened one in the
        // app-info test stays open.
        assertTrue(infoPage.isFinishing());
    }

    @Test
    public void popupLandingRequestsItsOverPageAndReportsSuccess() {
        SingleAdDetailResult ad = detail("res-question-introduce");
        SpeechVoicePopupWindowLandingActivity page = open(new PopupLandingNavigator(host, null, ad), null,
                SpeechVoicePopupWindowLandingActivity.class);
        StandIns.waitUntil(() -> page.overPageResult != null);
        assertEquals("问答介绍演示", page.adNameText.getText().toString());
        assertEquals("立即下载", page.downloadText.getText().toString());
        // The popup fills its keyword list from the over-page it fetched.
        assertEquals(2, page.keywordRecycler.getAdapter().getItemCount());

        countDown(5);
        assertSuccessReported("900001");
    }

    /** The page is closed by the system before its close countdown ends. */
    private void closeLast() {
        // Removed from opened so that tearDown does not destroy the same controller a second time.
        opened.remove(opened.size() - 1).pause().stop().destroy();
    }

    @Test
    public void aLandingClosedBeforeItsCountdownEndsReportsNoSuccessLater() {
        SingleAdDetailResult popupAd = detail("res-question-introduce");
        SpeechVoicePopupWindowLandingActivity popup = open(new PopupLandingNavigator(host, null, popupAd), null,
                SpeechVoicePopupWindowLandingActivity.class);
        StandIns.waitUntil(() -> popup.overPageResult != null);
        closeLast();
        // A copy of heard as it stood at close; anything the listener adds afterwards makes the
        // later equality fail.
        List<String> heardAtClose = new ArrayList<>(heard);

        // Five seconds is when an open popup would report success, as
        // popupLandingRequestsItsOverPageAndReportsSuccess shows.
        countDown(5);
        assertEquals(heardAtClose, heard);
    }

    @Test
    public void popupLandingWhoseOverPageNeverCameClosesCleanly() {
        SingleAdDetailResult ad = detail("res-question-introduce");
        // A log id the server no longer knows: the page's over-page request brings no result.
        ad.logId = "900099";
        open(new PopupLandingNavigator(host, null, ad), null, SpeechVoicePopupWindowLandingActivity.class);
        // The close happens only after the request has gone out, so it lands while the page still
        // has no result; the test passes if nothing throws.
        StandIns.waitUntil(() -> reported("/v1/ad/over-page", "900099"));
        closeLast();
    }

    @Test
    public void appInfoLandingShowsTheAppAndItsPrivacyPageAndReportsSuccess() {
        SingleAdDetailResult ad = detail("res-app-info");
        SpeechVoiceAppInfoActivity page = open(new AppLandingNavigator(host, ad, null, null), null,
                SpeechVoiceAppInfoActivity.class);
        assertEquals("应用信息演示", ((TextView) page.findViewById(R.id.xlx_voice_tv_ad_name)).getText().toString());
        assertEquals("开发者：演示开发者", ((TextView) page.findViewById(R.id.xlx_voice_tv_app_developer)).getText().toString());
        assertEquals("版本号：2.0.0", ((TextView) page.findViewById(R.id.xlx_voice_tv_app_version)).getText().toString());
        assertEquals("下载应用", ((TextView) page.findViewById(R.id.xlx_voice_tv_app_download_progress)).getText().toString());

        // findViewById goes to the view itself, and tap() waits one second first.
        tap(page.findViewById(R.id.xlx_voice_tv_app_privacy));
        Intent privacy = shadowOf(page).getNextStartedActivity();
        assertEquals(SpeechWebViewActivity.class.getName(), privacy.getComponent().getClassName());
        assertEquals(ad.advertAppInfo.privacyAgreement, privacy.getStringExtra("url"));
        assertEquals("隐私政策", privacy.getStringExtra("title"));
        // With the one second from the tap, four seconds of looper time have passed when success
        // is checked.
        countDown(3);
        assertSuccessReported("900008");

        tap(page.downloadProgress);
        assertAppInstallManagerTookTheTap(ad);
        // The tips view is hidden and the page stays open, unlike the info page that the fuzzy
        // landing started.
        assertEquals(View.INVISIBLE, page.tipsView.getVisibility());
        assertFalse(page.isFinishing());
    }

    @Test
    public void appPermissionPageListsThePermissionsGoesBackOrDownloads() {
        SingleAdDetailResult ad = detail("res-video");
        // The third argument is passed as true here; this page is only used to reach the
        // permission page.
        SpeechVoiceAppInfoActivity.start(host, ad, true);
        SpeechVoiceAppInfoActivity info = build(SpeechVoiceAppInfoActivity.class, shadowOf(host).getNextStartedActivity());
        tap(info.findViewById(R.id.xlx_voice_tv_app_permission));
        Intent intent = shadowOf(info).getNextStartedActivity();
        SpeechVoiceAppPermissionActivity page = build(SpeechVoiceAppPermissionActivity.class, intent);
        RecyclerView list = page.findViewById(R.id.xlx_voice_rv_permission);
        assertEquals(2, list.getAdapter().getItemCount());
        // The list was laid out by setup(), so getChildAt(1) is the second row.
        TextView name = list.getChildAt(1).findViewById(R.id.xlx_voice_tv_permission_name);
        TextView desc = list.getChildAt(1).findViewById(R.id.xlx_voice_tv_permission_introduce);
        assertEquals("存储", name.getText().toString());
        assertEquals("保存下载的文件", desc.getText().toString());

        tap(page.findViewById(R.id.xlx_voice_tv_download));
        assertAppInstallManagerTookTheTap(ad);
        assertTrue(page.isFinishing());

        // Built again from the same intent because the first page is already finishing; this copy
        // checks the back button.
        SpeechVoiceAppPermissionActivity again = build(SpeechVoiceAppPermissionActivity.class, intent);
        tap(again.findViewById(R.id.xlx_voice_iv_back));
        assertTrue(again.isFinishing());
    }

    @Test
    public void webViewerShowsThePrivacyPageAndItsButtonDownloadsAndCloses() {
        SingleAdDetailResult ad = detail("res-video");
        SpeechWebViewActivity.start(host, ad.advertAppInfo.privacyAgreement, ad, ad.advertAppInfo.downloadButtonText, "隐私政策", false);
        SpeechWebViewActivity page = build(SpeechWebViewActivity.class, shadowOf(host).getNextStartedActivity());
        assertEquals(ad.advertAppInfo.privacyAgreement, shadowOf(page.webView).getLastLoadedUrl());
        assertEquals("隐私政策", page.titleBar.titleView.getText().toString());
        assertEquals("立即下载", page.downloadText.getText().toString());

        tap(page.progressView);
        assertAppInstallManagerTookTheTap(ad);
        assertTrue(page.isFinishing());
    }

    @Test
    public void webLandingStartsHiddenAndShowsOnTheEventThenClosesTheReadingPage() {
        SingleAdDetailResult ad = detail("res-web-landing");
        LandingHelper helper = new LandingHelper(host, host.findViewById(android.R.id.content));
        helper.openWebPage(ad, false);
        SpeechWebLocationActivity page = build(SpeechWebLocationActivity.class, shadowOf(host).getNextStartedActivity());
        // The page loads SdkUrls.buildUrl() rather than any URL from the ad, and its root starts
        // hidden.
        assertEquals(SdkUrls.buildUrl(), shadowOf(page.webView).getLastLoadedUrl());
        assertTrue(page.rootLayout.getVisibility() != View.VISIBLE);
        ReadingPage readingPage = new ReadingPage();
        // Registered only around the step, in a try/finally, so the shared bus keeps no subscriber
        // afterwards.
        Senduobus.getDefault().register(readingPage);
        try {
            new LandingStateImpl(Collections.singletonList(new LandingJumpState(host, ad, helper))).proceed();
            // One second of looper time lets the event and the page's reaction run before the
            // asserts.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        } finally {
            Senduobus.getDefault().unregister(readingPage);
        }
        assertEquals(View.VISIBLE, page.rootLayout.getVisibility());
        assertTrue(readingPage.events.contains("close_voice_activity"));
        // Showing the page also makes it evaluate resetTime in the WebView.
        assertEquals("javascript:resetTime()", shadowOf(page.webView).getLastEvaluatedJavascript());
    }

    @Test
    public void webLandingBridgeGivesThePageItsDataAndFollowsItsConfig() {
        SingleAdDetailResult ad = detail("res-web-landing");
        SpeechWebLocationActivity page = open(new AppLandingNavigator(host, ad, null, null), overPage(ad.logId),
                SpeechWebLocationActivity.class);
        assertEquals(View.VISIBLE, page.rootLayout.getVisibility());
        SpeechWebLocationActivity.JsInterface bridge =
                (SpeechWebLocationActivity.JsInterface) shadowOf(page.webView).getJavascriptInterface("android");
        assertTrue(bridge.getToken().startsWith("tk-"));
        assertTrue(bridge.getDetailsData().contains("\"adId\":\"1007\""));
        assertTrue(bridge.getOverPageData().contains("网页落地演示"));

        // Colours in the web's short form, which Color does not read, give the defaults.
        fromPage(() -> bridge.webConfig("{\"showToolBar\":true,\"showTitle\":true,\"title\":\"活动\","
                + "\"background\":\"#fff\",\"titleColor\":\"#333\","
                + "\"showBackView\":true,\"showCountDown\":true,\"countDown\":3}"));
        // The config's showToolBar and title reach the title bar even though its colours fall
        // back.
        assertEquals(View.VISIBLE, page.titleBar.getVisibility());
        assertEquals("活动", page.titleBar.titleView.getText().toString());
        assertEquals(Color.WHITE, ((ColorDrawable) page.titleBar.getBackground()).getColor());
        // The config's countDown of 3 fits here: three seconds after the config, success is
        // reported.
        countDown(3);
        assertSuccessReported("900007");

        fromPage(bridge::showAdAppInfo);
        assertEquals(SpeechVoiceAppInfoActivity.class.getName(),
                shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        // Back is handed to the web page's own script rather than closing the activity.
        page.onBackPressed();
        assertEquals("javascript:androidBack()", shadowOf(page.webView).getLastEvaluatedJavascript());
        tap(page.titleBar.backIcon);
        // Before any download has started, closing shows a dialog whose confirm button asks to
        // continue the download.
        DownloadHintDialog retention = (DownloadHintDialog) ShadowDialog.getLatestDialog();
        assertTrue(retention.isShowing());
        assertEquals("继续下载", retention.confirmView.getText().toString());

        fromPage(() -> bridge.startDownloadTask(ad.downloadUrl, "", "", ""));
        // startDownloadTask takes the same path through AppInstallManager as a button tap: the
        // installed app opens and a click is reported.
        assertAppInstallManagerTookTheTap(ad);
        // Once the page has started the download, close leaves at once.
        tap(page.titleBar.backIcon);
        assertTrue(page.isFinishing());
        // The listener hears "close" when the page leaves.
        assertTrue(heard.contains("close"));
    }
}
