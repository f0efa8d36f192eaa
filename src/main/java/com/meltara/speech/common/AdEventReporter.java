/*
 * Sends reports without waiting on the result through the shared LogClient service. Each call
 * wraps its payload in the common request fields and enqueues with EmptyCallback, which drops
 * results and leaves errors to ResultCallback's default printing.
 */
package com.meltara.speech.common;

import com.meltara.speech.analytics.LogClient;
import com.meltara.speech.network.RequestParams;
import com.meltara.speech.voicereadsdk.bean.req.BaseAppInfo;

import java.util.HashMap;

public class AdEventReporter {

    public static void reportAdClose(String adId) {
        LogClient logClient = LogClient.SingletonHolder.instance;
        HashMap<String, Object> map = new HashMap<>();
        map.put("adId", adId);
        map.put("closeType", "close");
        logClient.service.unreadExit(RequestParams.buildParams(map)).enqueue(new EmptyCallback());
    }

    public static void reportAppInfo(BaseAppInfo baseAppInfo) {
        LogClient.SingletonHolder.instance.service.clickUp(RequestParams.buildParams(baseAppInfo))
                .enqueue(new EmptyCallback());
    }
}
