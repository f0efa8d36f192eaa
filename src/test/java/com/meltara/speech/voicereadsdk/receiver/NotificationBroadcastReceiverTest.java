/*
 * Drives one ad's download through AppInstallManager and checks the notification it posts for that
 * package at each stage, with the install permission granted up front. The notification id is the
 * package name's hash. Each step sends the notification's content intent and idles the main
 * looper. The test then reads the activity that started from the application's shadow: first the
 * package installer, then, after Downloads.install, the installed app. The notification is gone
 * once the app has opened.
 */
package com.meltara.speech.voicereadsdk.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.meltara.speech.testing.Downloads;
import com.meltara.speech.testing.StandIns;
import com.meltara.speech.util.AppInstallManager;
import com.meltara.speech.util.DownloadTextListener;
import com.meltara.speech.voicereadsdk.bean.resp.SingleAdDetailResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotificationBroadcastReceiverTest {

    @Test
    public void aTapOnTheDownloadNotificationInstallsTheApkThenOpensTheInstalledApp() throws Exception {
        StandIns.adServer();
        Application app = RuntimeEnvironment.getApplication();
        Activity host = Downloads.host();
        // The ad detail is the "data" extra of the activity that Downloads.loadAd returns for this
        // resource id.
        SingleAdDetailResult ad = Downloads.loadAd(host, "res-play-first").getParcelableExtra("data");
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        AppInstallManager manager = AppInstallManager.getInstance(host, ad.adId, ad.logId, ad.packageName);
        manager.addListener(new DownloadTextListener(host, new TextView(host), manager, "", null, ad));
        manager.handleClick(ad, false);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The test expects AppInstallManager to post under the package name's hashCode, so
        // getNotification(notifyId) finds it; any int the hash gives, negative included, is a
        // valid id.
        int notifyId = ad.packageName.hashCode();
        // Polls until the notification carries the expected title; title() gives null while no
        // notification exists yet, so polling can begin before one is posted.
        Downloads.waitUntil(() -> "下载完成，点击安装".equals(title(notifications, notifyId)));
        // The click itself starts an ACTION_VIEW activity; taking it off the queue here means the
        // next read returns only what the notification tap starts.
        assertEquals(Intent.ACTION_VIEW, shadowOf(app).getNextStartedActivity().getAction());

        shadowOf(notifications).getNotification(notifyId).contentIntent.send();
        // The send is handled through the main looper, so it is idled before the started activity
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent installer = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        // The MIME type proves the started view is an APK install request, not a web or app link.
        assertEquals("application/vnd.android.package-archive", installer.getType());

        Downloads.install(ad.packageName);
        // Only after Downloads.install marks the package installed does the same notification id
        // switch to its second title.
        Downloads.waitUntil(() -> "安装完成，点我试玩".equals(title(notifications, notifyId)));
        shadowOf(notifications).getNotification(notifyId).contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ad.packageName, shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
        // Opening the app removes the notification altogether, so the id no longer resolves.
        assertNull(shadowOf(notifications).getNotification(notifyId));
    }

    /**
     * Returns null instead of throwing when no notification has that id, which keeps the waitUntil
     * lambdas safe before the first post.
     */
    private static String title(NotificationManager notifications, int notifyId) {
        Notification notification = shadowOf(notifications).getNotification(notifyId);
        return notification == null ? null : notification.extras.getString(Notification.EXTRA_TITLE);
    }
}
