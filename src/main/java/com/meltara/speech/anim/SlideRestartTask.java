package com.meltara.speech.anim;

/**
 * Starts the next slide cycle, which sets a new animator on the controller and clears its
 * pendingTask.
 */
public class SlideRestartTask implements Runnable {
    public final SlideEndListener listener;

    public SlideRestartTask(SlideEndListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        ViewAnimations.applySlide(listener.view, listener.controller);
    }
}
