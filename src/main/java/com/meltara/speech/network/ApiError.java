/*
 * Keeps code and message as public final fields and also passes the message to Exception, so
 * getMessage returns the same text.
 */
package com.meltara.speech.network;

/**
 * A failed request: the server's code or the HTTP status, and its message.
 */
public class ApiError extends Exception {
    public final int code;
    public final String message;

    public ApiError(int code, String message) {
        super(message);
        this.code = code;
        this.message = message;
    }
}
