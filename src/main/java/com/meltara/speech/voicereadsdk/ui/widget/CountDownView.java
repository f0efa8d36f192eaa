/*
 * Declares a countdown control that starts with a duration, can be cancelled, and reports its
 * finish through the nested listener.
 */
package com.meltara.speech.voicereadsdk.ui.widget;

/**
 * 自定义倒计时view
 */
public interface CountDownView {

    void startCountDown(int duration);

    void setOnCountDownListener(CountDownListener listener);

    void cancelCountDown();

    interface CountDownListener {
        void onCountDownFinish();
    }
}
