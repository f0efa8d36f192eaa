/*
 * Converts dp to pixels with the SDK context's display metrics, truncating the float, e.g. 1 dp at
 * density 1.5 gives 1.5 and returns 1.
 */
package com.meltara.speech.util;

import android.util.TypedValue;

import com.meltara.speech.voicereadsdk.entrance.SpeechVoiceSdk;

public class DensityUtils {

    public static int dp2px(float dpValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP
                ,dpValue
                , SpeechVoiceSdk.getAdManger().getContext().getResources().getDisplayMetrics());
    }
}
