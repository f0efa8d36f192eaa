/*
 * Logs every request and response that passes through an OkHttp chain, using a Logger it is given.
 * The request line and headers are logged before the call proceeds; the status line, headers and
 * body are logged after it returns. If proceed throws, only the request lines are logged and the
 * IOException reaches the caller unchanged.
 */
package com.meltara.speech.network2;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 打印请求和响应的拦截器: the request and response lines, their headers and the response body
 * (level BODY, the one its caller sets).
 */
public class HttpLoggingInterceptor implements Interceptor {

    public interface Logger {
        void log(String message);
    }

    /**
     * Default logger, writing to logcat.
     */
    public static class Holder {
        /**
         * Built when Holder is first used, not when the outer class loads, because Java
         * initialises a nested static class on its first access.
         */
        public static final Logger instance = new Logger() {
            @Override
            public void log(String message) {
                Log.d("MyLogger", message);
            }
        };
    }

    public enum LogLevel {
        BODY
    }

    public final Logger logger;

    public volatile LogLevel level;

    public HttpLoggingInterceptor(Logger logger) {
        this.logger = logger;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        logger.log("--> " + request.method() + ' ' + request.url());
        // Headers.toString puts each header on its own line, so one log call carries all of them.
        logger.log(request.headers().toString());
        Response response = chain.proceed(request);
        logger.log("<-- " + response.code() + ' ' + response.message() + ' ' + response.request().url());
        logger.log(response.headers().toString());
        if (response.body() != null) {
            // peekBody copies the body, so the caller can still read the original.
            logger.log(response.peekBody(Long.MAX_VALUE).string());
        }
        return response;
    }
}
