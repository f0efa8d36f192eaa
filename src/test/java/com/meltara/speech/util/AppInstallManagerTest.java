/*
 * Tests AppInstallManager from click to launch against the test ad server. It covers a download
 * with progress reports and a notification, a second click ignored while downloading, and an
 * install routed through the unknown-sources setting and the FileProvider. It also covers a
 * package install that turns the next click into opening the app. Each test starts from
 * Downloads.host(), loads the "res-play-first" ad, and waits for the reports the manager sends to
 * the server.
 */
package com.meltara.speech.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.provider.OpenableColumns;
import android.provider.Settings;
import android.widget.TextView;

import com.meltara.speech.testing.Downloads;
import com.meltara.speech.testing.StandIns;
import com.meltara.speech.voicereadsdk.bean.resp.SingleAdDetailResult;
import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoiceAppInfoActivity;
import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoicePlayFirstActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppInstallManagerTest {
    private Application app;
    private Activity host;
    /**
     * Controllers of pages this test opened, destroyed in tearDown.
     */
    private final List<ActivityController<?>> pages = new ArrayList<>();

    @Before
    public void setUp() {
        StandIns.adServer();
        app = RuntimeEnvironment.getApplication();
        host = Downloads.host();
    }

    @After
    public void tearDown() {
        for (ActivityController<?> page : pages) {
            page.pause().stop().destroy();
        }
    }

    private <T extends Activity> T open(ActivityController<T> page) {
        // Recorded before setup, so tearDown destroys every page opened through here.
        pages.add(page);
        return page.setup().get();
    }

    private SingleAdDetailResult ad() {
        // Each call runs loadVoiceAd again and consumes the page Intent that it starts.
        return Downloads.loadAd(host, "res-play-first").getParcelableExtra("data");
    }

    @Test
    public void aDownloadClickFetchesTheApkWithProgressReportsAndNotification() {
        SpeechVoiceAppInfoActivity.start(host, ad(), false);
        // Built from the Intent that the static start asked the host to start.
        SpeechVoiceAppInfoActivity page = open(Robolectric.buildActivity(SpeechVoiceAppInfoActivity.class,
                shadowOf(host).getNextStartedActivity()));
        AppInstallManager manager = page.installManager;
        TextView text = new TextView(host);
        manager.addListener(new DownloadTextListener(host, text, manager, "立即下载", null, page.adDetail));
        List<String> shown = new ArrayList<>();
        manager.addListener(new AppInstallManager.InstallListener() {
            // On each progress callback, records the page button's text next to the extra
            // TextView's text.
            public void onProgress(int progress) {
                shown.add(page.downloadListener.buttonText.getText() + " " + text.getText());
            }
            public void onComplete() { }
            public void onInstalled(String packageName) { }
        });

        page.downloadProgress.performClick();
        // The manager is cached beyond the page's life: it keeps the application, not the page.
        assertSame(app, manager.downloader.context);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification id is the ad package's hashCode, so each app's download updates a
        // single notification.
        int notifyId = page.adDetail.packageName.hashCode();
        // While the download runs, the title is the ad's name.
        assertEquals(page.adDetail.adName, shadowOf(notifications).getNotification(notifyId).extras.getString(Notification.EXTRA_TITLE));
        Downloads.waitUntil(() -> Downloads.count("/v1/ad/notify-download-end") == 1);
        // A single click gives one start report and one end report.
        assertEquals(1, Downloads.count("/v1/ad/notify-download-start"));
        // The apk is small: the download goes from pending (0%) to complete in one step.
        assertEquals("0% 0%", shown.get(0));
        // After completion, the button shows the label given to DownloadTextListener again.
        assertEquals("立即下载", page.downloadListener.buttonText.getText().toString());
        // AppInstallManager names the file with adId followed by the md5 of the package name, in
        // the external downloads directory.
        File apk = new File(host.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS),
                page.adDetail.adId + Md5Util.md5(page.adDetail.packageName) + ".apk");
        assertEquals(213, apk.length());

        // When finished, the notification's title becomes the completion text and the ad's name
        // moves to the sub-text, with progress at 100.
        Downloads.waitUntil(() -> "下载完成，点击安装".equals(
                shadowOf(notifications).getNotification(notifyId).extras.getString(Notification.EXTRA_TITLE)));
        Notification notification = shadowOf(notifications).getNotification(notifyId);
        assertEquals(page.adDetail.adName, notification.extras.getString(Notification.EXTRA_SUB_TEXT));
        assertEquals(100, notification.extras.getInt(Notification.EXTRA_PROGRESS));
    }

    @Test
    public void aSecondClickWhileTheDownloadRunsDoesNothing() throws Exception {
        SingleAdDetailResult ad = ad();
        AppInstallManager manager = AppInstallManager.getInstance(host, ad.adId, ad.logId, ad.packageName);
        // A server that takes the connection and never answers keeps the download running.
        try (ServerSocket stalled = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            ad.downloadUrl = "http://127.0.0.1:" + stalled.getLocalPort() + "/demo-app.apk";
            manager.handleClick(ad, false);
            // Waits until the manager reports that the download is under way before the second
            // click.
            Downloads.waitUntil(manager::isDownloading);
            Downloads.waitUntil(() -> Downloads.count("/v1/ad/notify-download-start") == 1);
            manager.handleClick(ad, false);
            long end = System.currentTimeMillis() + 500;
            // Waits 500 ms of real time, with the looper clock moving, so a second start report
            // would have time to appear.
            Downloads.waitUntil(() -> System.currentTimeMillis() > end);
            // There is still exactly one start report after the second click.
            assertEquals(1, Downloads.count("/v1/ad/notify-download-start"));
        }
    }

    @Test
    public void theDownloadedApkIsInstalledThroughTheFileProviderOnceInstallsAreAllowed() throws Exception {
        SingleAdDetailResult ad = ad();
        AppInstallManager manager = AppInstallManager.getInstance(host, ad.adId, ad.logId, ad.packageName);
        manager.addListener(new DownloadTextListener(host, new TextView(host), manager, "", null, ad));
        manager.handleClick(ad, false);
        Downloads.waitUntil(() -> Downloads.count("/v1/ad/notify-download-end") == 1);
        // Installs from this app are not allowed yet: the user is sent to the setting.
        Intent setting = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, setting.getAction());
        assertEquals("package:" + app.getPackageName(), setting.getDataString());

        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        // With installs now allowed, the same click on a finished download opens the installer.
        manager.handleClick(ad, false);
        Intent installer = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        // The authority is the app's package name plus ".SpeechFileProvider".
        assertTrue(installer.getDataString().startsWith("content://" + app.getPackageName() + ".SpeechFileProvider/"));
        assertTrue((installer.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Querying through the content resolver reads the apk via the FileProvider; its size
        // column gives the 213 bytes that were written.
        try (Cursor apk = app.getContentResolver().query(installer.getData(), null, null, null, null)) {
            apk.moveToFirst();
            assertEquals(213, apk.getLong(apk.getColumnIndex(OpenableColumns.SIZE)));
        }
        // Waits for the install-start report to reach the server.
        Downloads.waitUntil(() -> Downloads.count("/v1/ad/notify-install-start") == 1);
    }

    @Test
    public void anInstallOfTheAdsPackageIsReportedAndThenAClickOpensTheApp() throws Exception {
        Intent page = Downloads.loadAd(host, "res-play-first");
        SingleAdDetailResult ad = page.getParcelableExtra("data");
        AppInstallManager manager = AppInstallManager.getInstance(host, ad.adId, ad.logId, ad.packageName);
        List<String> installed = new ArrayList<>();
        manager.addListener(new AppInstallManager.InstallListener() {
            public void onProgress(int progress) { }
            public void onComplete() { }
            public void onInstalled(String packageName) { installed.add(packageName); }
        });

        // A package other than the ad's is not passed to the listener.
        Downloads.install("com.other.app");
        assertTrue(installed.isEmpty());
        Downloads.install(ad.packageName);
        assertEquals(ad.packageName, installed.get(0));
        Downloads.waitUntil(() -> Downloads.count("/v1/ad/notify-install-success") == 1);

        // With the app installed, a click launches the app instead of starting a download.
        manager.handleClick(ad, false);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(ad.packageName, opened.getComponent().getPackageName());
        // Nothing else was started by that click.
        assertNull(shadowOf(app).getNextStartedActivity());

        // The next time the ad's page opens, it reports the app as installed.
        open(Robolectric.buildActivity(SpeechVoicePlayFirstActivity.class, page));
        // Opening the page sends exactly one installed report.
        Downloads.waitUntil(() -> Downloads.count("/v1/ad/installed-report") == 1);
    }
}
