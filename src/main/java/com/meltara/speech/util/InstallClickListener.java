package com.meltara.speech.util;

import android.view.View;

public class InstallClickListener extends ThrottledClickListener {
    public final AppInstallManager task;

    public InstallClickListener(AppInstallManager task) {
        this.task = task;
    }

    @Override
    public void onThrottledClick(View v) {
        task.install();
    }
}
