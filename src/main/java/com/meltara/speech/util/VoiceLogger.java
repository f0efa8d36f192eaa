/*
 * Writes a message to logcat at info level under the tag -VOICE-, only when the SDK config enables
 * debug.
 */
package com.meltara.speech.util;

import android.util.Log;

import com.meltara.speech.voicereadsdk.entrance.SpeechVoiceSdk;

public class VoiceLogger {

    public static void log(String log) {
        if (SpeechVoiceSdk.getAdManger().getVoiceConfig().isDebug()) {
            Log.i("-VOICE-", log);
        }
    }

}
