/*
 * Starts the system app-details screen for the host app's own package, using the calling activity
 * as the context.
 */
package com.meltara.speech.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Opens the system details screen of the host app, where the user can grant permissions by hand.
 */
public class AppSettingsOpener {

    public static void open(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The settings screen expects a package: URI holding the package name, with no fragment.
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }
}
