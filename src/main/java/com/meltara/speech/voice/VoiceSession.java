/*
 * Holds the state for one read-aloud attempt and drives the speech engine. startVoice and
 * stopVoice send asr.start and asr.stop to the recognizer's event manager and tell the
 * VoiceListener. The recognizer's finish event and the upload callbacks then read the listener,
 * adDetail, useQaMode and qaResult from here. reportError sends at most one analytics and
 * device-error report per recording, while release drops the engine and the references the session
 * holds.
 */
package com.meltara.speech.voice;

import android.app.Activity;
import android.os.Environment;
import android.util.Log;

import com.baidu.speech.EventManager;
import com.meltara.speech.analytics.EventReporter;
import com.meltara.speech.analytics.LogClient;
import com.meltara.speech.common.EmptyCallback;
import com.meltara.speech.network.RequestParams;
import com.meltara.speech.recognizer.AsrRecognizer;
import com.meltara.speech.voicereadsdk.bean.QaSpeechVoiceResult;
import com.meltara.speech.voicereadsdk.bean.req.UploadErrorData;
import com.meltara.speech.voicereadsdk.bean.resp.SingleAdDetailResult;
import com.meltara.speech.voicereadsdk.entrance.SpeechVoiceSdk;

import java.util.HashMap;

import org.json.JSONObject;

public class VoiceSession {

    public VoiceListener listener;
    public SingleAdDetailResult adDetail;
    public Activity activity;
    /**
     * Makes VoiceResultHandler use the QA check endpoint instead of the plain match endpoint.
     */
    public boolean useQaMode = false;

    public VoiceRecognizer recognizer;
    public QaSpeechVoiceResult qaResult;

    /**
     * 语音识别结果上报失败(上报一次)
     */
    public boolean errorReported;

    public static void reportError(VoiceSession session, int errorCode){
        // Only the first error after startVoice reaches analytics and the device-error endpoint;
        // later errors skip this block, but the ad listener below is still called every time.
        if (!session.errorReported) {
            session.errorReported = true;
            HashMap<String, Object> data = new HashMap<>();
            data.put("issuccess", 1);
            data.put("errorCode", errorCode);
            EventReporter.reportWithData("reading_voice_click", data);
            // Any exception while building or sending the device report, such as a null adDetail
            // after release, is swallowed so the error still reaches the ad listener.
            try {
                UploadErrorData errBean = new UploadErrorData(session.adDetail.adId,
                        SpeechVoiceSdk.getAdManger().getVoiceConfig().getAppId(),
                        "0", "0", SpeechVoiceSdk.getAdManger().getAdSlot().getMediaUserId() != null ? SpeechVoiceSdk.getAdManger().getAdSlot().getMediaUserId() : "0", errorCode+"");
                LogClient.SingletonHolder.instance.service.deviceError(RequestParams.buildParams(errBean)).enqueue(new EmptyCallback());
            } catch (Throwable ignored){

            }
        }
        if (SpeechVoiceSdk.getAdManger().getVoiceAdListener() != null) {
            SpeechVoiceSdk.getAdManger().getVoiceAdListener().onAdError(errorCode);
        }
    }

    /**
     * 开始录音
     */
    public void startVoice() {
        // Reset first so an error from the new recording is reported even if the previous
        // recording already reported one.
        errorReported = false; // 重新允许上报错误
        if (recognizer != null) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("accept-audio-data", Boolean.TRUE);
            // The engine writes the raw audio to this file; VoiceResultHandler uploads it from the
            // same path after recognition.
            params.put("outfile", recognizer.activity.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS).getAbsolutePath()+"/tempVoice.pcm");
            params.put("vad", "touch");
            AsrRecognizer engine = recognizer.engine;
            if (engine != null) {
                // A released engine gets no command; the request is only logged.
                if (!engine.initialized) {
                    Log.e("==MyRecognizer==", "release() was called");
                } else {
                    String json = new JSONObject(params).toString();
                    Log.e("==MyRecognizer==.Debug",
                            "\u8bc6\u522b\u53c2\u6570\uff08\u53cd\u9988\u8bf7\u5e26\u4e0a\u6b64\u884c\u65e5\u5fd7\uff09"
                            + json);
                    EventManager eventManager = engine.eventManager;
                    if (eventManager != null) {
                        eventManager.send("asr.start", json, null, 0, 0);
                    }
                }
            }
        }
        // onRecordStart fires even when no start command could be sent, e.g. with no recognizer.
        if (listener != null) {
            listener.onRecordStart();
        }
    }

    /**
     * 停止录音
     */
    public void stopVoice() {
        if (recognizer != null && recognizer.engine != null) {
            AsrRecognizer engine = recognizer.engine;
            Log.e("==MyRecognizer==", "\u505c\u6b62\u5f55\u97f3");
            if (!engine.initialized) {
                Log.e("==MyRecognizer==", "release() was called");
            } else {
                EventManager eventManager = engine.eventManager;
                if (eventManager != null) {
                    // After stop, the result arrives through the asr.finish event handled in
                    // VoiceRecognizer.handleEvent.
                    eventManager.send("asr.stop", "{}", null, 0, 0);
                }
            }
        }
        // As with onRecordStart, the listener is told whether or not stop was sent.
        if (listener != null) {
            listener.onRecordStop();
        }
    }

    /**
     * 释放所有资源
     */
    public void release() {
        if (recognizer != null) {
            if (recognizer.engine != null) {
                // The engine is released before its reference is cleared; afterwards startVoice
                // and stopVoice send nothing, and with the listener cleared below they notify no
                // one.
                recognizer.engine.release();
                recognizer.engine = null;
            }
            if (recognizer.activity != null) {
                recognizer.activity = null;
            }
            if (recognizer.listener != null) {
                recognizer.listener = null;
            }
            recognizer = null;
        }
        if (activity != null){
            activity = null;
        }
        if (listener != null) {
            listener = null;
        }

        // Clearing adDetail makes a later uploadVoiceContent take its error path.
        if (adDetail != null) {
            adDetail = null;
        }
    }
}
