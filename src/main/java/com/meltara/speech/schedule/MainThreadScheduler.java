/*
 * Runs work on Android's main thread and returns a cancel handle only for work that was queued,
 * not for work run at once.
 */
package com.meltara.speech.schedule;

import android.os.Handler;
import android.os.Looper;

import com.meltara.speech.cancel.Cancelable;
import com.meltara.speech.cancel.HandlerCanceller;
import com.meltara.speech.voicereadsdk.senduobus.Schedule;

/**
 * 主线程调度器：已在主线程时直接执行，否则投递到主线程执行
 */
public class MainThreadScheduler implements Schedule {
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public Cancelable submit(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // 当前就是主线程，立即执行
            runnable.run();
            // Nothing is left to cancel after a synchronous run, so callers get null and must
            // check for it before calling cancel.
            return null;
        } else {
            // 切换到主线程执行
            mainHandler.post(runnable);
            // The canceller removes this exact runnable from the main handler if it has not yet
            // run.
            return new HandlerCanceller(mainHandler, runnable);
        }
    }
}
