/*
 * Turns Retrofit envelope responses into ResultListener calls; subclasses implement onSuccess and
 * may override onError, which by default only prints.
 */
package com.meltara.speech.network;

import com.meltara.speech.voicereadsdk.bean.HttpResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class ResultCallback<T> implements Callback<HttpResponse<T>>, ResultListener<T> {

    @Override
    public void onResponse(Call<HttpResponse<T>> call, Response<HttpResponse<T>> response) {
        if (response.isSuccessful()) {
            HttpResponse<T> httpResponse = response.body();
            // HTTP success is not enough, because the envelope code must be exactly 200; otherwise
            // the envelope's code and message become the ApiError.
            if (httpResponse.getCode() == 200) {
                onSuccess(httpResponse.getData());
            } else {
                onError(new ApiError(httpResponse.getCode(), httpResponse.getMsg()));
            }
        } else {
            onError(new ApiError(response.code(), response.message()));
        }
    }



    @Override
    public void onError(ApiError error) {
        error.printStackTrace();
    }

    @Override
    public void onFailure(Call<HttpResponse<T>> call, Throwable t) {
        // Transport failures such as timeouts are reported with the fixed code 2001, which
        // StringCallback also uses.
        onError(new ApiError(2001, "网络错误"));
        t.printStackTrace();
    }
}
