/*
 * Retrofit callback for raw bodies: it reads the body as a string for onSuccess, maps non-2xx
 * replies to their HTTP code and message, and maps read or transport failures to code 2001.
 */
package com.meltara.speech.network;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class StringCallback implements Callback<ResponseBody> {

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        if (response.isSuccessful()) {
            try {
                // string() reads the whole body into memory and closes it, so the body can be
                // consumed only once.
                onSuccess(response.body().string());
            } catch (IOException e) {
                onError(new ApiError(2001, "网络错误"));
            }
        } else {
            onError(new ApiError(response.code(), response.message()));
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        onError(new ApiError(2001, "网络错误"));
    }

    public abstract void onSuccess( String body);
    public abstract void onError(ApiError error);

}
