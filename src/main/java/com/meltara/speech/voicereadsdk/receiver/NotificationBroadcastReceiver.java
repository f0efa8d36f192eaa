/*
 * Handles a click on a download notification. It reads the ad id, log id and package name from the
 * intent, then gets the AppInstallManager for that ad. If the app is installed, it launches the
 * app and cancels the notification. If the download has finished, it starts the install. Otherwise
 * it leaves both untouched.
 */
package com.meltara.speech.voicereadsdk.receiver;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meltara.speech.util.AppInstallManager;

/**
 * 下载通知点击：已安装则打开应用，下载完成则安装，否则不处理
 */
public class NotificationBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String adId = intent.getStringExtra("adId");
        // A missing notifyId extra defaults to 0, and the cancel below then uses 0.
        int notifyId = intent.getIntExtra("notifyId", 0);
        String logId = intent.getStringExtra("logId");
        String packageName = intent.getStringExtra("packageName");
        AppInstallManager installManager = AppInstallManager.getInstance(context, adId, logId, packageName);
        if (installManager.isInstalled()) {
            Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            // A receiver's context is not an activity, so starting an activity from it needs
            // FLAG_ACTIVITY_NEW_TASK.
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(launchIntent);
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(notifyId);
        } else if (installManager.isDownloadComplete()) {
            installManager.install();
        }
    }
}
