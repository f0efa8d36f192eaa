/*
 * Sets a tip TextView's text and color for a tip type key, taking most texts from the ad result's
 * text fields. Warning tips are yellow and start a shared shake animation, while the others are
 * white. "tip_reading" and "tip_verify" also clear any running animation.
 */
package com.meltara.speech.util;

import android.graphics.Color;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.meltara.speech.voicereadsdk.bean.resp.SingleAdDetailResult;

public class TipTextBinder {
    /**
     * One static animation object is shared by every TextView that starts it.
     */
    public static Animation shakeAnimation;

    static {
        // Moves 10 px right and back along the x axis. CycleInterpolator(2) makes two swings per
        // run, and repeat count 1 plays it twice, so 2 × 1000 ms in all.
        shakeAnimation = new TranslateAnimation(0, 10, 0, 0);
        shakeAnimation.setInterpolator(new CycleInterpolator(2));
        shakeAnimation.setRepeatCount(1);
        shakeAnimation.setDuration(1000);
    }

    public static void applyTip(TextView tvMessage, SingleAdDetailResult adResult, String tipType) {
        // Switching on a String throws NullPointerException when tipType is null. adResult.text
        // must be non-null for every case that reads it.
        switch (tipType) {
            case "tip_reading":
                tvMessage.clearAnimation();
                tvMessage.setTextColor(Color.parseColor("#ffffff"));
                tvMessage.setText(adResult.text.reading);
                break;
            case "tip_failed":
                tvMessage.setTextColor(Color.parseColor("#FFE556"));
                tvMessage.startAnimation(shakeAnimation);
                tvMessage.setText(adResult.text.failed);
                break;
            case "tip_no_voice":
                tvMessage.setTextColor(Color.parseColor("#FFE556"));
                tvMessage.startAnimation(shakeAnimation);
                tvMessage.setText(adResult.text.noVoice);
                break;
            case "tip_no_short_voice":
                tvMessage.setTextColor(Color.parseColor("#FFE556"));
                tvMessage.startAnimation(shakeAnimation);
                tvMessage.setText(adResult.text.noShortVoice);
                break;
            // Unlike the other cases, the no-network message is a fixed string and not taken from
            // the ad result.
            case "tip_no_net":
                tvMessage.setTextColor(Color.parseColor("#FFE556"));
                tvMessage.startAnimation(shakeAnimation);
                tvMessage.setText("未检测到网络，请检查并重新连接网络");
                break;
            case "tip_success":
                tvMessage.setTextColor(Color.parseColor("#ffffff"));
                tvMessage.setText(adResult.text.success);
                break;
            case "tip_voice_repeat":
                tvMessage.setTextColor(Color.parseColor("#FFE556"));
                tvMessage.startAnimation(shakeAnimation);
                tvMessage.setText(adResult.text.voiceRepeat);
                break;
            case "tip_waiting":
                tvMessage.setTextColor(Color.parseColor("#FFFFFF"));
                tvMessage.setText(adResult.text.waiting);
                break;
            case "tip_verify":
                tvMessage.clearAnimation();
                tvMessage.setTextColor(Color.parseColor("#ffffff"));
                tvMessage.setText(adResult.text.verify);
                break;
            // An unknown type only recolors and shakes, keeping whatever text was already shown.
            default:
                tvMessage.setTextColor(Color.parseColor("#FFE556"));
                tvMessage.startAnimation(shakeAnimation);
                break;
        }
    }
}
