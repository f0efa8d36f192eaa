/*
 * cancel returns nothing, so the caller cannot learn whether the task had already run.
 */
package com.meltara.speech.cancel;

/**
 * A handle that cancels a task not yet run.
 */
public interface Cancelable {
    void cancel();
}
