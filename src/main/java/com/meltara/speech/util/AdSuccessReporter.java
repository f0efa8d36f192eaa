/*
 * Signals a landing success for a log id in two ways. It notifies the SDK's voice ad listener when
 * one is set, and sends an asynchronous request to the log service, whose response an empty
 * callback ignores.
 */
package com.meltara.speech.util;

import com.meltara.speech.analytics.LogClient;
import com.meltara.speech.common.EmptyCallback;
import com.meltara.speech.network.RequestParams;
import com.meltara.speech.voicereadsdk.entrance.SpeechVoiceSdk;

import java.util.HashMap;
import java.util.Map;

public class AdSuccessReporter {
    public static void reportAdSuccess(String logId) {
        if (SpeechVoiceSdk.getAdManger().getVoiceAdListener() != null) {
            SpeechVoiceSdk.getAdManger().getVoiceAdListener().onAdSuccess(logId);
        }
        LogClient logClient = LogClient.SingletonHolder.instance;
        Map<String, Object> param = new HashMap<>();
        param.put("logId", logId);

        logClient.service.landingSuccess(RequestParams.buildParams(param)).enqueue(new EmptyCallback());
    }
}
