/*
 * A main-thread handler that runs a task every 100 ms by posting LoopTask wrappers, which check
 * running and clear pendingTask, until stop removes the pending one.
 */
package com.meltara.speech.util;

import android.os.Handler;
import android.os.Looper;

public class DelayedTaskHandler extends Handler{

    public boolean running = true;

    public Runnable pendingTask;

    public DelayedTaskHandler() {
        super(Looper.getMainLooper());
    }


    public void postLoop(Runnable task) {
        LoopTask loopTask = new LoopTask(this, task);
        pendingTask = loopTask;
        postDelayed(loopTask, 100);
    }

    public void stop() {
        running = false;
        if (pendingTask != null) {
            removeCallbacks(pendingTask);
            pendingTask = null;
        }
    }
}
