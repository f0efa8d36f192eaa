/*
 * Gives AnimatorStep's createAnimator and prepare default bodies that do nothing, so a subclass
 * overrides only the parts it uses.
 */
package com.meltara.speech.anim2;

import android.animation.Animator;

/**
 * Base of the steps that either run one Animator (they override prepare and createAnimator) or do
 * their work in start alone (they override only start). Without an animator, pause, resume and
 * cancel do nothing.
 */
public abstract class LandingActionBase extends AnimatorStep {

    @Override
    public Animator createAnimator() {
        // The default gives null, not an empty animator, so a step that animates must override
        // this.
        return null;
    }

    @Override
    public void prepare() {

    }
}
