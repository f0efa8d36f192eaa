/*
 * Builds behavior-event reports about the ad currently held in adDetail and posts them without
 * waiting for the result. The static report and reportWithData entry points both go through one
 * shared instance, which creates the Retrofit service when it is first used. adDetail must be set
 * on that instance beforehand, because sendReport drops every event while it is null.
 */
package com.meltara.speech.analytics;

import com.meltara.speech.api.BehaviorApi;
import com.meltara.speech.network.RequestParams;
import com.meltara.speech.network.RetrofitClient;
import com.meltara.speech.voicereadsdk.bean.HttpResponse;
import com.meltara.speech.voicereadsdk.bean.req.ReportInfo;
import com.meltara.speech.voicereadsdk.bean.resp.SingleAdDetailResult;
import com.meltara.speech.util.AppPrefs;
import com.meltara.speech.util.GsonHolder;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EventReporter {

    public BehaviorApi service;

    public SingleAdDetailResult adDetail;

    public EventReporter() {
        service = RetrofitClient.Singleton.INSTANCE.createService(System.getProperty("voicelog.host", "https://voicelog.example"), BehaviorApi.class);
    }

    /**
     * The JVM initializes this holder class only on first access, so the shared reporter and its
     * service are created lazily and only once.
     */
    public static class SingletonHolder {
        public static final EventReporter instance = new EventReporter();
    }

    public void sendReport(String eventId, String privateParams) {
        if (adDetail == null) {
            return;
        }

        ReportInfo reportInfo = new ReportInfo();
        reportInfo.setTrackId(AppPrefs.getPrefs().getString("speech_track_id", ""));
        reportInfo.setEventId(eventId);
        reportInfo.setFromPlatform("1");
        reportInfo.setVersion("4.2.0.0");
        // Event time is in whole seconds: 1700000000123 ms becomes "1700000000".
        reportInfo.setEventTime(String.valueOf(System.currentTimeMillis() / 1000));
        reportInfo.setPrivateParams(privateParams);
        reportInfo.setAdId(adDetail.adId);
        reportInfo.setSloganId(adDetail.sloganId);

        // An ad without a voice introduction is reported with an empty voiceId rather than null.
        String voiceId = "";
        if (adDetail.advertVoiceIntroduce != null) {
            voiceId = adDetail.advertVoiceIntroduce.voiceId;
        }

        reportInfo.setVoiceId(voiceId);

        RequestParams requestParams = RequestParams.buildParams(reportInfo);
        // The call is asynchronous, and both callbacks are empty, so failed reports are neither
        // retried nor surfaced.
        service.behaviorEventReport(requestParams).enqueue(new Callback<HttpResponse>() {
            @Override
            public void onResponse(Call<HttpResponse> call, Response<HttpResponse> response) {
            }

            @Override
            public void onFailure(Call<HttpResponse> call, Throwable t) {
            }
        });
    }

    /**
     * 不带自定义参数的事件上报
     */
    public static void report(String eventId) {
        SingletonHolder.instance.sendReport(eventId, "");
    }

    /**
     * 带自定义参数的事件上报
     */
    public static void reportWithData(String eventId, Object privateParams) {
        // The object is serialized to JSON with the shared Gson instance and sent as a single
        // string field.
        String data = GsonHolder.gson.toJson(privateParams);
        SingletonHolder.instance.sendReport(eventId, data);
    }
}
