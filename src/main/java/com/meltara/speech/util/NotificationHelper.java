/*
 * Tracks download notifications keyed by the hash of a package name. The builders and contentTexts
 * maps are only read here, while progressMap records the last progress shown. updateProgress
 * refreshes a builder's bar and text and, at 100, sets a completion title. buildPendingIntent
 * makes the broadcast a notification tap sends to NotificationBroadcastReceiver.
 * notificationManager must be set before a refresh is posted.
 */
package com.meltara.speech.util;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;

import com.meltara.speech.voicereadsdk.receiver.NotificationBroadcastReceiver;

import java.util.HashMap;

public class NotificationHelper {
    public static Context context;
    public static NotificationManager notificationManager;
    public static HashMap<Integer, NotificationCompat.Builder> builders = new HashMap<>();
    public static HashMap<Integer, String> contentTexts = new HashMap<>();
    public static HashMap<Integer, Integer> progressMap = new HashMap<>();

    /**
     * notifyId is the request code, so each package gets its own PendingIntent, and
     * FLAG_UPDATE_CURRENT replaces the extras of an earlier one with the same id.
     */
    public static PendingIntent buildPendingIntent(int notifyId, Context context, String adId, String logId, String packageName) {
        Intent intent = new Intent(context, NotificationBroadcastReceiver.class);
        intent.putExtra("adId", adId);
        intent.putExtra("notifyId", notifyId);
        intent.putExtra("logId", logId);
        intent.putExtra("packageName", packageName);
        return PendingIntent.getBroadcast(context, notifyId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    @SuppressLint("RestrictedApi")
    public static void updateProgress(String packageName, int progress, int soFarBytes, int totalBytes) {

        // Two package names with the same hashCode share one notification id and one progress
        // entry.
        int notifyId = packageName.hashCode();

        Integer currentProgress = progressMap.get(notifyId);
        // Only refresh the notification when a tracked progress changed or the download finished
        if ((currentProgress != null && currentProgress != progress) || progress == 100) {
            progressMap.put(notifyId, progress);

            if (progress == 100) {
                progressMap.remove(notifyId);
            }

            NotificationCompat.Builder builder = builders.get(notifyId);
            if (builder == null) {
                return;
            }

            builder.setProgress(100, progress, false);
            builder.setContentText(progress + "%");


            if (progress == 100) {
                builder.setSubText(contentTexts.get(notifyId) == null ? "" : contentTexts.get(notifyId));
                // The title reads "install complete, tap to try" when the package can be launched
                // and "download complete, tap to install" otherwise; with no context set, the
                // second is used.
                if (context != null && ApkInstallUtils.isAppInstalled(context, packageName)) {
                    builder.setContentTitle("安装完成，点我试玩");
                } else {
                    builder.setContentTitle("下载完成，点击安装");
                }
            }

            // new Handler() binds to the calling thread's looper, so updateProgress needs a thread
            // with one. The final notice is posted a second later; assigning flags replaces the
            // builder's flags with the ongoing one, and clearing sound keeps it silent.
            new Handler().postDelayed(() -> {
                Notification notification = builder.build();
                notification.flags = Notification.FLAG_ONGOING_EVENT;
                notification.sound = null;
                notificationManager.notify(notifyId, notification);
            }, progress == 100 ? 1000 : 0);
        } else if (currentProgress == null) {
            progressMap.put(notifyId, 0);
        }

    }

}
