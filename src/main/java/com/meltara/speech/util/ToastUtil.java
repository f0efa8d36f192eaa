/*
 * Shows a long, centered toast through one shared Toast field, only when the SDK's voice config
 * exists and allows toasts.
 */
package com.meltara.speech.util;

import android.os.Build;
import android.view.Gravity;
import android.widget.Toast;

import com.meltara.speech.voicereadsdk.bean.VoiceConfig;
import com.meltara.speech.voicereadsdk.entrance.SpeechVoiceSdk;

public class ToastUtil {
    public static Toast toast;

    /**
     * Toast.makeText needs a thread with a looper, so this must be called from one; the toast is
     * built on the SDK's stored context.
     */
    public static void show(String text) {
        VoiceConfig voiceConfig = SpeechVoiceSdk.getAdManger().getVoiceConfig();
        if (voiceConfig != null && voiceConfig.isShowToast()) {
            if (toast == null) {
                toast = Toast.makeText(SpeechVoiceSdk.getAdManger().getContext(), text, Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
            } else {
                // From API 27 an existing toast is replaced instead of updated in place
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                    toast.cancel();
                    toast = Toast.makeText(SpeechVoiceSdk.getAdManger().getContext(), text, Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                } else {
                    // Before API 27 the shown toast is reused and only its text changes, so a
                    // second call updates the message already on screen.
                    toast.setText(text);
                }
            }
            toast.show();
        }
    }
}
