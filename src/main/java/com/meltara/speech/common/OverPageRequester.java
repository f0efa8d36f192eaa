package com.meltara.speech.common;

import com.google.gson.reflect.TypeToken;
import com.meltara.speech.analytics.LogClient;
import com.meltara.speech.network.ApiError;
import com.meltara.speech.network.ResultListener;
import com.meltara.speech.network.StringCallback;
import com.meltara.speech.util.GsonHolder;
import com.meltara.speech.voicereadsdk.bean.HttpResponse;
import com.meltara.speech.voicereadsdk.bean.resp.OverPageResult;

import java.lang.reflect.Type;

/**
 * Sends the end-of-reading request for a log id and reports the parsed over-page result to the
 * listener.
 */
public class OverPageRequester {

    public void requestOverPage(String logId, final ResultListener<OverPageResult> listener) {
        LogClient.SingletonHolder.instance.overPage(logId).enqueue(new StringCallback()        {

            @Override
            public void onSuccess(String body) {
                // Stays null if Gson throws or the body is empty, and then the listener gets onError.
                HttpResponse<OverPageResult> response = null;
                // The TypeToken keeps the generic type, so Gson builds OverPageResult as data
                // rather than a map.
                Type type = new TypeToken<HttpResponse<OverPageResult>>() {
                }.getType();
                try {
                    response = GsonHolder.gson.fromJson(body, type);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (response != null) {
                    // getData() may be null; it is passed on unchanged.
                    OverPageResult result = response.getData();
                    listener.onSuccess(result);
                } else {
                    listener.onError(new ApiError(2001, "网络错误"));
                }
            }


            @Override
            public void onError(ApiError error) {
                error.printStackTrace();
                listener.onError(error);
            }
        });
    }
}
