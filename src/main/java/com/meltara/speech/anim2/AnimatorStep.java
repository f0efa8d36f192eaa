/*
 * Runs one Android animation as a step of a chain. start stores the chain callback, calls prepare,
 * builds the animator with createAnimator, registers itself as listener and starts it. When the
 * animation ends, the step drops the animator and calls proceed on the callback to start the next
 * step. pause, resume and cancel act only while an animator is held.
 */
package com.meltara.speech.anim2;

import android.animation.Animator;

public abstract class AnimatorStep implements Step, Animator.AnimatorListener {

    public Animator animator;
    public ChainCallback callback;

    public abstract Animator createAnimator();

    public abstract void prepare();

    @Override
    public void start(final ChainCallback callback) {
        this.callback = callback;
        // prepare runs before createAnimator, so a subclass can change its views before the
        // animator reads their current values.
        prepare();
        animator = createAnimator();
        animator.addListener(this);
        animator.start();
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Cleared before moving on, so a later pause, resume or cancel on a finished step does
        // nothing.
        animator = null;
        if (callback != null) {
            ((LandingStateImpl) callback).proceed();
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    @Override
    public void cancel() {
        if (animator != null) {
            // Listeners are removed first because Animator.cancel also sends the end event, which
            // would otherwise advance the chain.
            animator.removeAllListeners();
            animator.cancel();
            animator = null;
        }
    }

    @Override
    public void resume() {
        if (animator != null) {
            animator.resume();
        }
    }

    @Override
    public void pause() {
        if (animator != null) {
            animator.pause();
        }
    }
}
