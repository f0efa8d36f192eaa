/*
 * Callback a caller implements to receive the outcome of an ad status check.
 */
package com.meltara.speech.voicereadsdk.entrance;

/**
 * The answer of checkAdStatus: an ad is available, or the error code.
 */
public interface CheckAdStatusListener {
    void onVerifySuccess();

    void onError(int code);
}
