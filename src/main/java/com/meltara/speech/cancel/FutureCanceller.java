/*
 * Cancels a Future at most once: the future lives in the atomic reference itself, and cancel swaps
 * it for null, so later or concurrent calls find nothing to cancel.
 */
package com.meltara.speech.cancel;

import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicReference;

public class FutureCanceller
        extends AtomicReference<Future<?>>
        implements Cancelable {

    public FutureCanceller(Future<?> future) {
        super(future);
    }

    @Override
    public void cancel() {
        Future<?> future = getAndSet(null);
        if (future != null && !future.isCancelled() && !future.isDone()) {
            // Passing true lets a running task be interrupted; futures already done or cancelled
            // are left alone.
            future.cancel(true);
        }
    }
}
