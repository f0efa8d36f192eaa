/*
 * Uploads the recognized text for checking and the raw recording for storage once recognition
 * finishes. Without ad details it reports 2001 to the voice listener and 50001 to the ad listener
 * and stops. Otherwise it posts the text to the QA or plain check endpoint, whose callback carries
 * the rest of the session, and then separately uploads the PCM file the recognizer wrote. Both
 * requests are enqueued asynchronously and do not wait on each other.
 */
package com.meltara.speech.voice;

import android.os.Environment;

import com.meltara.speech.analytics.LogClient;
import com.meltara.speech.common.BooleanCallback;
import com.meltara.speech.common.OverPageRequester;
import com.meltara.speech.network.RequestParams;
import com.meltara.speech.voicereadsdk.bean.req.FileInput;
import com.meltara.speech.voicereadsdk.entrance.SpeechVoiceSdk;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.FileNameMap;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class VoiceResultHandler implements ResultListener {

    public final VoiceSession session;

    public VoiceResultHandler(VoiceSession session) {
        this.session = session;
    }

    public void uploadVoiceContent(String voiceContent){
        // Without ad details there are no ids to send, so no request is made.
        if (session.adDetail == null){
            if (session.listener != null)
                session.listener.onError(2001);
            if (SpeechVoiceSdk.getAdManger().getVoiceAdListener() != null) {
                SpeechVoiceSdk.getAdManger().getVoiceAdListener().onAdError(50001);
            }
            VoiceSession.reportError(session, 50001);
        } else {
            // The two branches send identical parameters and differ only in endpoint and callback:
            // qaVoiceCheck with QaUploadCallback, or voiceCheck with MatchUploadCallback.
            if (session.useQaMode) {
                if (session.listener != null)
                    session.listener.onUploadStart();

                HashMap<String, Object> params = new HashMap<>();
                params.put("logId", session.adDetail.logId);
                params.put("titleId", session.adDetail.titleId);
                params.put("sloganId", session.adDetail.sloganId);
                params.put("pageId", session.adDetail.pageId);
                params.put("adId", session.adDetail.adId);
                params.put("voiceContent", voiceContent);
                // Fixed values sent with every check: fromPage 2 and isHelpRead 0.
                params.put("fromPage",2);
                params.put("isHelpRead",0);
                LogClient.SingletonHolder.instance.service.qaVoiceCheck(RequestParams.buildParams(params))
                        .enqueue(new QaUploadCallback(session));
            } else {
                if (session.listener != null)
                    session.listener.onUploadStart();

                HashMap<String, Object> params = new HashMap<>();
                params.put("logId", session.adDetail.logId);
                params.put("titleId", session.adDetail.titleId);
                params.put("sloganId", session.adDetail.sloganId);
                params.put("pageId", session.adDetail.pageId);
                params.put("adId", session.adDetail.adId);
                params.put("voiceContent", voiceContent);
                params.put("fromPage",2);
                params.put("isHelpRead",0);
                LogClient.SingletonHolder.instance.service.voiceCheck(RequestParams.buildParams(params))
                        .enqueue(new MatchUploadCallback(session));
            }
        }

        // Repeats the null check so the error path above skips the recording upload.
        if (session.adDetail == null) {
            return;
        }

        // 上传本次录音文件
        String logId = session.adDetail.logId;
        OverPageRequester overPageRequester = new OverPageRequester();
        // Same path that VoiceSession.startVoice gives the engine as outfile, so this is the audio
        // of the latest recording.
        String absolutePath = session.activity.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS).getAbsolutePath()+"/tempVoice.pcm";
        File file = new File(absolutePath);
        // When no recording file exists, only the text check is sent.
        if (file.exists()) {
            LogClient client = LogClient.SingletonHolder.instance;
            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            FileInput input = new FileInput("file", "fileName", file);
            String filename = input.filename;
            FileNameMap fileNameMap = URLConnection.getFileNameMap();
            String contentType = null;
            try {
                // The content type is guessed from the URL-encoded filename with the JDK's
                // built-in file-name map; an unknown extension or an encoding exception leaves it
                // null.
                contentType = fileNameMap.getContentTypeFor(URLEncoder.encode(filename, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // Fallback so RequestBody always gets a media type.
            if (contentType == null) {
                contentType = "application/octet-stream";
            }
            RequestBody body = RequestBody.create(MediaType.parse(contentType), input.file);
            builder.addFormDataPart(input.key, input.filename, body);
            // The logId part ties the uploaded file to the same ad log as the text check.
            builder.addFormDataPart("logId", logId);
            // The upload's result goes to a BooleanCallback wrapping a new OverPageRequester, not
            // to the session's listener.
            client.service.upload(builder.build()).enqueue(new BooleanCallback(overPageRequester));
        }
    }
}
