/*
 * Receives either the parsed result or an ApiError for a request.
 */
package com.meltara.speech.network;

public interface ResultListener<T> {
    void onSuccess(T result);
    void onError(ApiError error);

}
