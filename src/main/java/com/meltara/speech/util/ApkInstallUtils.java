/*
 * Checks whether a package can be launched and starts the system installer for an APK file on
 * disk.
 */
package com.meltara.speech.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;

public class ApkInstallUtils {


    /**
     * An app counts as installed only if it has a launch intent, so a package without a launcher
     * entry reports false.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        return pm.getLaunchIntentForPackage(packageName) != null;
    }

    public static void installApk(Context context, String filePath) {
        File file = new File(filePath);
        // A missing file is ignored without any message.
        if (!file.exists()) {
            return;
        }

        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        try {

            Uri uri;
            String mimeType = "application/vnd.android.package-archive";
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                uri = FileProvider.getUriForFile(context, context.getPackageName() + ".SpeechFileProvider", file);
            } else {
                uri = Uri.fromFile(file);
            }
            intent.setDataAndType(uri, mimeType);
            context.startActivity(intent);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

}
