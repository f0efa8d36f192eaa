/*
 * Callbacks a VoiceSession's owner implements to follow recording, upload and the final outcome.
 */
package com.meltara.speech.voice;

/**
 * 评测结果回调
 */
public interface VoiceListener {
    public void onSuccess(String base64Audio) ;
    public void onFail(int errorCode) ;
    public void onError(int errorCode) ;
    public void onUploadStart() ;
    public void onRecordStart() ;
    public void onRecordStop() ;
}
