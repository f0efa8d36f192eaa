/*
 * Wraps an AsrRecognizer and turns its event stream into an upload or an error for the owning
 * session. init must run first; it creates the engine with handleEvent as its callback. Partial
 * events are parsed as JSON to keep the latest final best_result in finalText. The finish event
 * then either hands that text to the listener for upload or maps the engine's sub_error to a
 * session error code.
 */
package com.meltara.speech.voice;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.meltara.speech.recognizer.AsrRecognizer;
import com.meltara.speech.voicereadsdk.bean.BaiDuSpeechFinish;
import com.meltara.speech.voicereadsdk.bean.BaiDuSpeechPartial;

public class VoiceRecognizer {

    public AsrRecognizer engine;

    public Activity activity;

    public String finalText = "";

    /**
     * Must be a VoiceResultHandler whenever events arrive, since handleEvent casts it to reach
     * uploadVoiceContent and its session.
     */
    public ResultListener listener;

    public void init(Activity activity) {
        this.activity = activity;
        engine = new AsrRecognizer(activity, this::handleEvent);
    }

    /**
     * 百度语音识别的事件回调
     *
     * @param name   事件名字
     * @param params json格式的事件参数
     * @param data   事件的音频二进制数据
     * @param offset data的开始位置
     * @param length data的长度
     */
    private void handleEvent(String name, String params, byte[] data, int offset, int length) {
        if (name.equals("asr.partial")) {
            // 当前音频流式返回的结果
            try {
                Gson gson = new Gson();
                BaiDuSpeechPartial baiDuSpeechPartial = gson.fromJson(params, BaiDuSpeechPartial.class);
                // Intermediate results are ignored, so only a final_result with a best_result
                // changes finalText.
                if (!TextUtils.isEmpty(baiDuSpeechPartial.getResult_type())) {
                    // finalText changes only on a non-empty best_result of a final_result, so a
                    // later empty final result keeps the earlier text.
                    if (baiDuSpeechPartial.getResult_type().equals("final_result") && !TextUtils.isEmpty(baiDuSpeechPartial.getBest_result())) {
                        finalText = baiDuSpeechPartial.getBest_result();
                    }
                }
            } catch (Throwable e){
                // Parse failures on partial events are only logged; recognition carries on.
                e.printStackTrace();
            }
        }

        if (name.equals("asr.finish")) {
            //手动停止/音频自动结束
            try {
                Gson gson = new Gson();
                BaiDuSpeechFinish baiDuSpeechFinish = gson.fromJson(params, BaiDuSpeechFinish.class);
                // Error 0 means the engine finished normally, and whatever finalText holds,
                // possibly still empty, is uploaded.
                if (baiDuSpeechFinish.getError() == 0) {
                    if (listener != null)
                        ((VoiceResultHandler)listener).uploadVoiceContent(finalText);
                } else {
                    int subError = baiDuSpeechFinish.getSub_error();
                    int errorCode;
                    Log.e("MyLogger","baiDuSpeechFinish subError = "+subError);
                    // The 1000–1006 group and the 2000–2006 and 2100 group both collapse to 2001,
                    // 6001 becomes 7001, and any other sub_error is forwarded unchanged, e.g. 3001
                    // stays 3001.
                    switch (subError) {
                        case 1000:
                        case 1001:
                        case 1002:
                        case 1003:
                        case 1004:
                        case 1005:
                        case 1006:
                            errorCode = 2001;
                            break;
                        case 2000:
                        case 2001:
                        case 2002:
                        case 2003:
                        case 2004:
                        case 2005:
                        case 2006:
                        case 2100:
                            errorCode = 2001;
                            break;
                        case 6001:
                            errorCode = 7001;
                            break;
                        default:
                            // 其余错误码原样上报
                            errorCode = subError;
                            break;
                    }
                    // The voice listener is null-checked separately because release() clears it;
                    // reportError still runs and sends the code to the ad listener and, once per
                    // recording, to analytics.
                    if (listener != null) {
                        if (((VoiceResultHandler)listener).session.listener != null)
                            ((VoiceResultHandler)listener).session.listener.onError(errorCode);
                        VoiceSession.reportError(((VoiceResultHandler)listener).session, errorCode);
                    }
                }
            } catch (Throwable e){
                // Any failure while handling the finish event, including JSON parsing, is reported
                // as 7001.
                if (listener != null) {
                    int errorCode = 7001;
                    if (((VoiceResultHandler)listener).session.listener != null)
                        ((VoiceResultHandler)listener).session.listener.onError(errorCode);
                    VoiceSession.reportError(((VoiceResultHandler)listener).session, errorCode);
                }
                e.printStackTrace();
            }
        }
    }
}
