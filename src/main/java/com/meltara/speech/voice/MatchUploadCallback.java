/*
 * Handles the reply to the plain voice-match check for one VoiceSession. Server errors and
 * incorrect readings become failure codes, reported through VoiceSession.reportError and passed to
 * the session's VoiceListener. A correct reading hands back the returned audio and notifies the
 * SDK's ad listener with the log id converted to a string.
 */
package com.meltara.speech.voice;

import com.meltara.speech.network.ApiError;
import com.meltara.speech.network.ResultCallback;
import com.meltara.speech.voicereadsdk.bean.MatchContentResultBean;
import com.meltara.speech.voicereadsdk.entrance.SpeechVoiceSdk;

public class MatchUploadCallback extends ResultCallback {

    public final VoiceSession session;

    public MatchUploadCallback(VoiceSession session) {
        this.session = session;
    }

    @Override
    public void onError(ApiError error) {
        super.onError(error);

        int errorCode;
        // Only 8004 is passed through; every other API error collapses to 9001.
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
        MatchContentResultBean res = (MatchContentResultBean) data;

        if (res.isVoiceCorrect == 0){
            session.listener.onFail(9001);
            VoiceSession.reportError(session, 9001);
        } else {
            session.listener.onSuccess(res.audio);
            if (SpeechVoiceSdk.getAdManger().getVoiceAdListener() != null) {
                SpeechVoiceSdk.getAdManger().getVoiceAdListener().onVoiceComplete(res.logId+"");
            }
        }
    }
}
