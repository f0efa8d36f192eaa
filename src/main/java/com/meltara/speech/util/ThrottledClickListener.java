/*
 * Passes a click to onThrottledClick only when more than 800 ms of elapsed realtime have passed
 * since the end of the last accepted click.
 */
package com.meltara.speech.util;

import android.os.SystemClock;
import android.view.View;

public abstract class ThrottledClickListener implements View.OnClickListener {
    public long lastClickTime;

    @Override
    public void onClick(View v) {
        if (SystemClock.elapsedRealtime() - lastClickTime > 800) {
            onThrottledClick(v);
            lastClickTime = SystemClock.elapsedRealtime();
        }
    }

    public abstract void onThrottledClick(View view);
}
