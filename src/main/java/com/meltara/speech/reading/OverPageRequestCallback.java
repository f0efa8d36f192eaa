/*
 * Network callback for the over-page request of a SpeechLandingPage. On success, it parses the
 * body with the shared Gson as an HttpResponse of OverPageResult, publishes the data to
 * landingData when parsing produced a response, stores the raw body on the navigator and jumps to
 * the landing. On error, it only jumps.
 */
package com.meltara.speech.reading;

import com.google.gson.reflect.TypeToken;
import com.meltara.speech.network.ApiError;
import com.meltara.speech.network.StringCallback;
import com.meltara.speech.util.GsonHolder;
import com.meltara.speech.voicereadsdk.bean.HttpResponse;
import com.meltara.speech.voicereadsdk.bean.resp.OverPageResult;

import java.lang.reflect.Type;

public class OverPageRequestCallback extends StringCallback {

    public final SpeechLandingPage landingPage;

    public OverPageRequestCallback(SpeechLandingPage speechLandingPage) {
        this.landingPage = speechLandingPage;
    }

    @Override
    public void onError(ApiError apiError) {
        apiError.printStackTrace();
        SpeechLandingPage.jumpToLanding(this.landingPage);
    }

    @Override
    public void onSuccess(String str) {
        Type type = new TypeToken<HttpResponse<OverPageResult>>() {
        }.getType();
        Object obj = null;
        // A parse failure is caught, so the raw body is still stored and the jump still happens.
        try {
            obj = GsonHolder.gson.fromJson(str, type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpResponse httpResponse = (HttpResponse) obj;
        if (httpResponse != null) {
            // The data is passed to publishResult even when getData returns null.
            OverPageResult overPageResult = (OverPageResult) httpResponse.getData();
            this.landingPage.landingData.publishResult(overPageResult);
        }
        this.landingPage.navigator.overPageData = str;
        SpeechLandingPage.jumpToLanding(this.landingPage);
    }
}
