/*
 * Lazily opens the SDK's "xzzq_data" preferences from the SDK context using double-checked locking
 * on a volatile field, so concurrent first callers share one instance.
 */
package com.meltara.speech.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.meltara.speech.voicereadsdk.entrance.SpeechVoiceSdk;

public class AppPrefs {
    public static volatile SharedPreferences prefs;

    public static SharedPreferences getPrefs() {
        if (prefs == null) {
            synchronized (SharedPreferences.class) {
                if (prefs == null) {
                    prefs = SpeechVoiceSdk.getAdManger().getContext().getSharedPreferences("xzzq_data", Context.MODE_PRIVATE);
                }
            }
        }
        return prefs;
    }
}
