/*
 * Base Activity that gives the voice manager the application context, requests portrait
 * orientation except on API 26, and keeps itself on the shared ActivityStack from creation until
 * destruction.
 */
package com.meltara.speech.adapter2;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.meltara.speech.util.ActivityStack;
import com.meltara.speech.voicereadsdk.entrance.SpeechVoiceManager;

public class StackActivity extends Activity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SpeechVoiceManager.getVoiceManager().ensureContext(this.getApplicationContext());

        // The orientation is not fixed on Android 8.0 (API 26)
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // Paired with the remove call in onDestroy, this keeps the stack to instances that have
        // not yet been destroyed.
        ActivityStack.InstanceHolder.INSTANCE.activities.push(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ActivityStack.InstanceHolder.INSTANCE.activities.remove(this);
    }
}
