/*
 * Forwards each download progress value to every install listener of the wrapped
 * AppInstallManager, in the order the listeners collection yields them.
 */
package com.meltara.speech.util;

public class StateForwarder implements AppDownloader.ProgressCallback {
    public final AppInstallManager controller;

    public StateForwarder(AppInstallManager controller) {
        this.controller = controller;
    }

    public void dispatchProgress(int progress) {
        for (AppInstallManager.InstallListener listener : controller.listeners) {
            listener.onProgress(progress);
        }
    }
}
