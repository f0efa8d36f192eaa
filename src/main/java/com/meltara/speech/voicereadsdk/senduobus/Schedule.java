/*
 * Senduobus submits each event delivery through an implementation of this and ignores the returned
 * Cancelable.
 */
package com.meltara.speech.voicereadsdk.senduobus;

import com.meltara.speech.cancel.Cancelable;

/**
 * Runs a task on a given thread.
 */
public interface Schedule {
    Cancelable submit(Runnable runnable);
}
