/*
 * Handles the reply to the question-and-answer voice check: API errors map to 8004 or 9001, are
 * reported through VoiceSession.reportError and sent to onFail, while a successful reply is judged
 * by isCorrect().
 */
package com.meltara.speech.voice;

import com.meltara.speech.network.ApiError;
import com.meltara.speech.network.ResultCallback;
import com.meltara.speech.voicereadsdk.bean.QaSpeechVoiceResult;
import com.meltara.speech.voicereadsdk.entrance.SpeechVoiceSdk;

public class QaUploadCallback extends ResultCallback {

    public final VoiceSession session;

    public QaUploadCallback(VoiceSession session) {
        this.session = session;
    }

    @Override
    public void onError(ApiError error) {
        super.onError(error);

        int errorCode;
        if (error.code == 8004){
            errorCode = 8004;
        } else {
            errorCode = 9001;
        }
        VoiceSession.reportError(session, errorCode);
        session.listener.onFail(errorCode);
    }

    @Override
    public void onSuccess(Object data) {
        QaSpeechVoiceResult result = (QaSpeechVoiceResult) data;
        // Stored before the correctness check, so session.qaResult holds the latest reply even
        // when the reading is rejected.
        session.qaResult = result;
        if (!result.isCorrect()){
            session.listener.onFail(9001);
            VoiceSession.reportError(session, 9001);
        } else {
            session.listener.onSuccess(result.getAudio());
            if (SpeechVoiceSdk.getAdManger().getVoiceAdListener() != null) {
                // The ad listener receives the log id only for correct readings.
                SpeechVoiceSdk.getAdManger().getVoiceAdListener().onVoiceComplete(result.getLogId());
            }
        }
    }
}
