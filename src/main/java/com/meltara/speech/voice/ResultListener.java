package com.meltara.speech.voice;

/**
 * 语音识别结果回调
 * @see VoiceRecognizer
 */
public interface ResultListener {
}
