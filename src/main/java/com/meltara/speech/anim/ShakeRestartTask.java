package com.meltara.speech.anim;

/**
 * Starts the next shake cycle, which sets a new animator on the controller and clears its
 * pendingTask.
 */
public class ShakeRestartTask implements Runnable {
    public final ShakeEndListener listener;

    public ShakeRestartTask(ShakeEndListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        ViewAnimations.applyRotationShake(listener.view, listener.controller);
    }
}
