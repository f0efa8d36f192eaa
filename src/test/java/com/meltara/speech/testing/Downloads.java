/*
 * Prepares each download test. host() records where this test's ad-server requests begin, binds
 * FileDownloader's service in this process, resets static state an earlier test left behind, and
 * starts the SDK on a new host Activity. loadAd and waitUntil then run the SDK and the downloader
 * with the looper clock moving. count reads the server's request log from the recorded start, and
 * install plays the system's part when a package arrives. host() must run before count in every
 * test, because count depends on firstRequest.
 */
package com.meltara.speech.testing;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.content.FileProvider;

import com.liulishuo.filedownloader.FileDownloadMessageStation;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.liulishuo.filedownloader.util.FileDownloadUtils;
import com.meltara.speech.util.AppInstallManager;
import com.meltara.speech.voicereadsdk.bean.AdSlot;
import com.meltara.speech.voicereadsdk.bean.VoiceConfig;
import com.meltara.speech.voicereadsdk.entrance.SpeechVoiceSdk;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * What the download tests share: FileDownloader's service bound in this process, a host page with
 * the SDK started, the ad's page Intent, a wait whose looper clock follows real time (FileDownloader
 * delivers its callbacks with delays), and the system's side of an install.
 */
public final class Downloads {
    /**
     * The binder of the one service instance created in the JVM; later tests reuse it rather than
     * starting the service again.
     */
    private static IBinder downloadService;
    /**
     * Size of the server's request log when host() last ran; count skips every request before it.
     */
    private static int firstRequest;

    private Downloads() {
    }

    /** Call after StandIns.adServer(): binds FileDownloader's service and gives a host page with the SDK started. */
    public static Activity host() {
        firstRequest = StandIns.adServer().requests().size();
        Application app = RuntimeEnvironment.getApplication();
        // Only the first call creates the service. Every call still registers the binder below,
        // because each test's Application is new.
        if (downloadService == null) {
            downloadService = Robolectric.setupService(FileDownloadService.SeparateProcessService.class).onBind(new Intent());
        }
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, FileDownloadService.SeparateProcessService.class), downloadService);
        // The device has room for the download; installs from this app are not allowed yet.
        ShadowStatFs.registerStats(new File("/"), 1 << 20, 1 << 19, 1 << 19);
        // FileDownloader's service marks the app's files once a process; each test has a new app.
        FileDownloadUtils.markConverted(app);
        ReflectionHelpers.setStaticField(FileDownloadUtils.class, "filenameConverted", null);
        // Messages FileDownloader had posted to the main looper when the last test ended are gone:
        // its main-thread batch must not wait for them.
        ReflectionHelpers.<List<?>>getField(FileDownloadMessageStation.getImpl(), "disposingList").clear();
        // Each test has a new Application; managers, pages and the FileProvider's paths of an earlier
        // test hold the old one.
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(false);
        // Empties AppInstallManager's instances, so no manager kept from an earlier test is found
        // in this one.
        AppInstallManager.instances.clear();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The SDK is started on the new host before any ad is loaded.
        SpeechVoiceSdk.getAdManger().init(host, new VoiceConfig.Builder().appId("demo-app").appSecret("demo-secret").build());
        return host;
    }

    /** loadVoiceAd for the resource: the Intent of the page it opens, a second later (as a user clicks). */
    public static Intent loadAd(Activity host, String resourceId) {
        SpeechVoiceSdk.getAdManger().loadVoiceAd(host,
                new AdSlot.Builder().mediaUserId("user-1").resourceId(resourceId).build(), StandIns.listener(new ArrayList<>()));
        // StandIns.waitUntil only runs tasks that are already due, so the clock stays still until
        // the page is started; the idleFor below then adds the second.
        StandIns.waitUntil(() -> shadowOf(host).peekNextStartedActivity() != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Taking the Intent removes it from the host's queue, so the next call sees only later
        // ones.
        return shadowOf(host).getNextStartedActivity();
    }

    public static void waitUntil(BooleanSupplier condition) {
        // Ten seconds of real time bound the wait.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            // Each round moves the looper clock 20 ms and sleeps 20 ms. This keeps simulated and
            // real time roughly level for FileDownloader's delayed callbacks.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and keeps polling until the deadline.
                Thread.currentThread().interrupt();
            }
        }
        // Checks once more, so a condition met on the last round still passes; otherwise the test
        // fails with "timed out".
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** How many requests for the path the ad server has had since host() (the server lives across tests). */
    public static long count(String path) {
        List<String[]> requests = StandIns.adServer().requests();
        // For example, with 5 requests logged before host() and 8 now, only the last 3 are
        // checked. r[0] holds each request's path.
        return requests.subList(firstRequest, requests.size()).stream().filter(r -> r[0].equals(path)).count();
    }

    /** The system's side of an install: the package gets a launcher activity, then PACKAGE_ADDED goes out. */
    public static void install(String packageName) throws PackageManager.NameNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName main = new ComponentName(packageName, packageName + ".MainActivity");
        // The package gets a launcher activity, so a launch Intent for it can resolve once the
        // install is announced.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + packageName)));
        // Idling delivers the broadcast to registered receivers before install returns.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
