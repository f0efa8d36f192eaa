/*
 * Retrofit declaration of one form-encoded POST that reports a behavior event; its reply envelope
 * is left as a raw type.
 */
package com.meltara.speech.api;

import com.meltara.speech.voicereadsdk.bean.HttpResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface BehaviorApi {

    @POST("/v1/behavior/event-report")
    @FormUrlEncoded
    Call<HttpResponse> behaviorEventReport(@FieldMap Map<String, Object> params);
}
