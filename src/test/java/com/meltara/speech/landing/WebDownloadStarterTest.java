/*
 * Drives the ad's landing web page through both ways it can start an apk download: the JavaScript
 * bridge the page registers under "android", and the WebView's download listener. setUp opens the
 * page from the Intent that the static start sent to the host, with installs allowed. Each test
 * downloads the test ad server's 213-byte apk and waits for the download to finish. It then checks
 * that a second request starts the system installer with ACTION_VIEW.
 */
package com.meltara.speech.landing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;

import com.meltara.speech.testing.Downloads;
import com.meltara.speech.testing.StandIns;
import com.meltara.speech.util.Md5Util;
import com.meltara.speech.config.SdkUrls;
import com.meltara.speech.voicereadsdk.bean.resp.SingleAdDetailResult;
import com.meltara.speech.voicereadsdk.ui.activity.SpeechWebLocationActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class WebDownloadStarterTest {
    private Application app;
    private ActivityController<SpeechWebLocationActivity> pageController;
    private SpeechWebLocationActivity page;

    @Before
    public void setUp() {
        StandIns.adServer();
        app = RuntimeEnvironment.getApplication();
        Activity host = Downloads.host();
        SingleAdDetailResult ad = Downloads.loadAd(host, "res-play-first").getParcelableExtra("data");
        SpeechWebLocationActivity.start(host, SdkUrls.buildUrl(), ad, "", true);
        // The page is built from the Intent the host was asked to start, so it gets the URL and ad
        // exactly as start packed them.
        pageController = Robolectric.buildActivity(SpeechWebLocationActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        page = pageController.get();
        // Downloads.host() turns installs off. Turning them on here lets the second tap go
        // straight to the installer instead of the settings screen.
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
    }

    @After
    public void tearDown() {
        // Takes the page through the rest of its lifecycle so it does not outlive the test.
        pageController.pause().stop().destroy();
    }

    @Test
    public void thePagesDownloadIsToldItsProgressAndASecondTapInstallsOnceComplete() {
        ShadowWebView webView = shadowOf(page.webView);
        SpeechWebLocationActivity.JsInterface bridge = (SpeechWebLocationActivity.JsInterface) webView.getJavascriptInterface("android");
        // Before anything has been downloaded, installApk answers false.
        assertFalse(bridge.installApk(page.adDetail.downloadUrl, ""));

        bridge.startDownloadTask(page.adDetail.downloadUrl, "", "", "application/vnd.android.package-archive");
        // The download-end report marks the finish. count only looks at requests made since
        // Downloads.host(), so a count of one means exactly this download.
        Downloads.waitUntil(() -> Downloads.count("/v1/ad/notify-download-end") == 1);
        // The page hears the result through a javascript: URL that calls download_result. The
        // failure message shows the script that actually ran.
        assertTrue(webView.getLastEvaluatedJavascript(), webView.getLastEvaluatedJavascript().startsWith("javascript:download_result("));
        assertTrue(webView.getLastEvaluatedJavascript().contains("\"100\""));
        // Empties the queue of started activities, so the following getNextStartedActivity sees
        // only what installApk starts.
        shadowOf(app).clearNextStartedActivities();

        assertTrue(bridge.installApk(page.adDetail.downloadUrl, ""));
        assertEquals(Intent.ACTION_VIEW, shadowOf(app).getNextStartedActivity().getAction());
    }

    @Test
    public void aDownloadLinkInThePageIsFetchedAndASecondTapInstallsIt() {
        // The WebView cannot follow the link here: its download callback is driven as it would send it.
        String url = page.adDetail.downloadUrl;
        // Downloads from the WebView's listener are named by the md5 of the URL, unlike
        // AppInstallManager's names, which join adId and package.
        File apk = new File(page.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), Md5Util.md5(url) + ".apk");
        WebDownloadStarter starter = (WebDownloadStarter) shadowOf(page.webView).getDownloadListener();
        // The last argument is the content length, matching the apk's 213 bytes.
        starter.onDownloadStart(url, "", "", "application/vnd.android.package-archive", 213);
        // Polls the downloader's status for the apk's path until it reads -3.
        Downloads.waitUntil(() -> starter.downloader.getStatus(apk.getPath()) == -3);
        assertEquals(213, apk.length());

        // The same URL a second time, with the file already on disk, counts as the second tap. The
        // installer starts from the page itself, so it is read from the page's shadow.
        starter.onDownloadStart(url, "", "", "application/vnd.android.package-archive", 213);
        Intent installer = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        // The data URI ends in the apk's file name, which ties the installer to the downloaded
        // file.
        assertTrue(installer.getDataString().endsWith("/" + apk.getName()));
    }
}
