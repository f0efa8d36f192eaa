/*
 * Contract for one stage of a chain, started with the callback that continues it.
 */
package com.meltara.speech.anim2;

public interface Step {

    void start(ChainCallback callback);

    void pause();

    void resume();

    void cancel();

    interface ChainCallback {

    }
}
