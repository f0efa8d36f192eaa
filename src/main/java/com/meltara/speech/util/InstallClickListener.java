/*
 * Throttled click that asks the manager to install its downloaded APK; the true or false result
 * from install is not used.
 */
package com.meltara.speech.util;

import android.view.View;

public class InstallClickListener extends ThrottledClickListener {
    public final AppInstallManager installManager;

    public InstallClickListener(AppInstallManager installManager) {
        this.installManager = installManager;
    }

    @Override
    public void onThrottledClick(View v) {
        installManager.install();
    }
}
