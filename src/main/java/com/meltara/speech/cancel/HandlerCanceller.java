/*
 * Cancels a runnable posted to a Handler by removing every pending post of that runnable from that
 * handler's queue.
 */
package com.meltara.speech.cancel;

import android.os.Handler;

import java.lang.ref.WeakReference;

public class HandlerCanceller implements Cancelable {
    public final Handler handler;
    /**
     * Held weakly, so this canceller does not keep the runnable alive; if it has been collected,
     * cancel does nothing.
     */
    public final WeakReference<Runnable> runnableRef;

    public HandlerCanceller(Handler handler, Runnable runnable) {
        this.handler = handler;
        this.runnableRef = new WeakReference<>(runnable);
    }

    @Override
    public void cancel() {
        Runnable runnable = runnableRef.get();
        if (runnable != null) {
            handler.removeCallbacks(runnable);
        }
    }
}
