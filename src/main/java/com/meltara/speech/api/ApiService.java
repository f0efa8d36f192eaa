/*
 * Retrofit declarations for the SDK's account, ad, install-tracking and device-error requests;
 * each method only builds a Call, and nothing is sent until it is enqueued or executed. Every
 * method except upload is a form-encoded POST whose fields come from a map, which in the shown
 * callers is the one built by RequestParams.buildParams. Most replies are parsed by Gson into the
 * HttpResponse envelope and handled through ResultCallback, while overPage returns the raw body
 * for StringCallback to parse.
 */
package com.meltara.speech.api;

import com.meltara.speech.voicereadsdk.bean.HttpResponse;
import com.meltara.speech.voicereadsdk.bean.MatchContentResultBean;
import com.meltara.speech.voicereadsdk.bean.QaSpeechVoiceResult;
import com.meltara.speech.voicereadsdk.bean.resp.AdStatus;
import com.meltara.speech.voicereadsdk.bean.resp.LoginResult;
import com.meltara.speech.voicereadsdk.bean.resp.PageConfig;
import com.meltara.speech.voicereadsdk.bean.resp.RetryInstallResult;
import com.meltara.speech.voicereadsdk.bean.resp.SingleAdDetailResult;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ApiService {

    /**
     * Paths start with a slash, so Retrofit resolves them from the root of the base URL and any
     * path segment in the configured host is dropped.
     */
    @POST("/v1/user/login")
    @FormUrlEncoded
    Call<HttpResponse<LoginResult>> login(@FieldMap Map<String, Object> params);

    @POST("/v1/ad/single")
    @FormUrlEncoded
    Call<HttpResponse<SingleAdDetailResult>> getSingleAd(@FieldMap Map<String, Object> params);

    @POST("/v1/ad/check-status")
    @FormUrlEncoded
    Call<HttpResponse<AdStatus>> checkAdStatus(@FieldMap Map<String, Object> params);

    /**
     * Returns the unparsed body, which callers read with StringCallback and then parse into the
     * envelope themselves.
     */
    @POST("/v1/ad/over-page")
    @FormUrlEncoded
    Call<ResponseBody> overPage(@FieldMap Map<String, Object> params);

    @POST("/v1/ad/voice-check")
    @FormUrlEncoded
    Call<HttpResponse<MatchContentResultBean>> voiceCheck(@FieldMap Map<String, Object> params);

    @POST("/v1/ad/qa-voice-check")
    @FormUrlEncoded
    Call<HttpResponse<QaSpeechVoiceResult>> qaVoiceCheck(@FieldMap Map<String, Object> params);

    @POST("/v1/ad/page-config")
    @FormUrlEncoded
    Call<HttpResponse<PageConfig>> pageConfig(@FieldMap Map<String, Object> params);

    @POST("/v1/ad/install-again")
    @FormUrlEncoded
    Call<HttpResponse<RetryInstallResult>> installAgain(@FieldMap Map<String, Object> params);

    /**
     * Not form-encoded: the given RequestBody is sent as is with its own content type, and the
     * reply carries a Boolean result.
     */
    @POST("/v1/ad/upload")
    Call<HttpResponse<Boolean>> upload(@Body RequestBody body);

    /**
     * Has the same result type as getSingleAd but uses a different endpoint.
     */
    @POST("/v1/ad/single-ad")
    @FormUrlEncoded
    Call<HttpResponse<SingleAdDetailResult>> singleAd(@FieldMap Map<String, Object> params);

    /**
     * The install and download notifications type their data as Object, so only the envelope code
     * matters to a caller.
     */
    @POST("/v1/ad/notify-install-success")
    @FormUrlEncoded
    Call<HttpResponse<Object>> notifyInstallSuccess(@FieldMap Map<String, Object> params);

    @POST("/v1/ad/landing-success")
    @FormUrlEncoded
    Call<HttpResponse<Object>> landingSuccess(@FieldMap Map<String, Object> params);

    @POST("/v1/ad/notify-install-start")
    @FormUrlEncoded
    Call<HttpResponse<Object>> notifyInstallStart(@FieldMap Map<String, Object> params);

    @POST("/v1/ad/notify-download-end")
    @FormUrlEncoded
    Call<HttpResponse<Object>> notifyDownloadEnd(@FieldMap Map<String, Object> params);

    @POST("/v1/ad/notify-download-start")
    @FormUrlEncoded
    Call<HttpResponse<Object>> notifyDownloadStart(@FieldMap Map<String, Object> params);


    @POST("/v1/ad/installed-report")
    @FormUrlEncoded
    Call<HttpResponse<Object>> installedReport(@FieldMap Map<String, Object> params);

    @POST("/v1/ad/unread-exit")
    @FormUrlEncoded
    Call<HttpResponse<Object>> unreadExit(@FieldMap Map<String, Object> params);

    /**
     * Declared with a raw HttpResponse, so the data field has no element type and Gson reads it
     * into generic maps, lists or primitives.
     */
    @POST("/v1/user/allow-mic-status")
    @FormUrlEncoded
    Call<HttpResponse> allowMicStatus(@FieldMap Map<String, Object> params);

    @POST("/v1/ad/click-up")
    @FormUrlEncoded
    Call<HttpResponse<Object>> clickUp(@FieldMap Map<String, Object> params);

    @POST("/v1/device/error")
    @FormUrlEncoded
    Call<HttpResponse<Object>> deviceError(@FieldMap Map<String, Object> params);

}
