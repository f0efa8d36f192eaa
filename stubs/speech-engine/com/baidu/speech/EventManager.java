/*
 * Stand-in of the speech engine, written for this project: the engine itself is not served by
 * any registry, so this file gives the SDK the members it uses, with a simple behaviour.
 */
package com.baidu.speech;

/**
 * An engine made by EventManagerFactory: commands go in through send, events come out through
 * the registered listeners.
 */
public interface EventManager {

    void registerListener(EventListener listener);

    void unregisterListener(EventListener listener);

    /**
     * Sends a command, for example "asr.start" with its JSON params, "asr.stop" or "asr.cancel".
     */
    void send(String name, String params, byte[] data, int offset, int length);
}
