/*
 * Builds a Retrofit service for a given host, with Gson conversion, 20-second connect, write and
 * read timeouts, and a user-agent interceptor on every request.
 */
package com.meltara.speech.network;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import com.meltara.speech.network2.HttpLoggingInterceptor;
import com.meltara.speech.network2.UserAgentInterceptor;

public class RetrofitClient {
    /**
     * Holder class: INSTANCE is created on first access to Singleton, and JVM class initialization
     * makes that thread-safe.
     */
    public static class Singleton {
        public static final RetrofitClient INSTANCE = new RetrofitClient();
    }

    public <T> T createService(String host, Class<T> service) {
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(host)
                .addConverterFactory(GsonConverterFactory.create());

        // The logging interceptor is configured but never added to the client
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor(
                HttpLoggingInterceptor.Holder.instance
        );
        interceptor.level = HttpLoggingInterceptor.LogLevel.BODY;

        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder()
                .connectTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .addInterceptor(new UserAgentInterceptor());

        // Each call builds a new OkHttpClient and Retrofit, so services created by separate calls
        // share no connection pool.
        return builder.client(clientBuilder.build())
                .build()
                .create(service);
    }
}
