package com.meltara.speech.util;

public class LoopTask implements Runnable{
    public final Runnable task;
    public final DelayedTaskHandler handler;

    public LoopTask(DelayedTaskHandler handler, Runnable task) {
        this.handler = handler;
        this.task = task;
    }

    @Override
    public void run() {
        // Runs the task and reschedules itself until the handler is stopped
        if (handler.running) {
            task.run();
            // Posted after the task finishes, so runs are 100 ms plus the task's own time apart.
            // If the task calls stop(), the next LoopTask only clears pendingTask.
            handler.postLoop(task);
        } else {
            handler.pendingTask = null;
        }
    }

}
