/*
 * Stand-in of the speech engine, written for this project: the engine itself is not served by
 * any registry, so this file gives the SDK the members it uses, with a simple behaviour.
 */
package com.baidu.speech;

/**
 * Receives the events of an EventManager (for example "asr.partial" and "asr.finish"). params is
 * the JSON of the event; data, offset and length carry binary data, which this stand-in never sends.
 */
public interface EventListener {

    void onEvent(String name, String params, byte[] data, int offset, int length);
}
