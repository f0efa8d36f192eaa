/*
 * Callback pair; an IOAID provider calls one method, with either the id or the exception.
 */
package com.meltara.speech.voicereadsdk.oaid;

/**
 * Receives the result of an OAID look-up: the id on success, or the failure.
 */
public interface IGetter {

    void onOAIDGetComplete(String result);

    void onOAIDGetError(Exception error);
}
