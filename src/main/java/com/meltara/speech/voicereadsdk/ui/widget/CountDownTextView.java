/*
 * Turns a text view into a disabled countdown button. When the countdown starts, the current text
 * is saved and cleared. While it runs, the text shows the remaining seconds, but only if a format
 * string was given. When the time runs out, or `cancelCountDown` forces the finish, the saved text
 * returns, the view is enabled and the listener is called. Detaching stops the timer silently.
 */
package com.meltara.speech.voicereadsdk.ui.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;

public class CountDownTextView extends AppCompatTextView implements CountDownView{

    public CountDownListener countDownListener;
    public CountDownTimer timer;

    public CountDownTextView(Context context) {
        this(context, null);
    }

    public CountDownTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountDownTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setOnCountDownListener(CountDownListener countDownListener) {
        this.countDownListener = countDownListener;
    }

    @Override
    public void cancelCountDown() {
        // A running countdown ends at once: the text comes back, the view is enabled and the
        // listener is told.
        if (timer != null) {
            timer.cancel();
            timer.onFinish();
        }
        setVisibility(VISIBLE);
    }

    @Override
    public void startCountDown(int duration) {
        // With no format, the text stays empty for the whole countdown.
        startCountDownFormat(duration, null);
    }

    public void startCountDownFormat(int duration, final String format) {
        if (duration > 0) {
            // Captured before the text is cleared, so `onFinish` can restore it.
            final CharSequence text = getText();
            setText("");
            setEnabled(false);
            if (timer == null) {
                // The `long` multiplication avoids `int` overflow. While a timer exists, another
                // call does not start a second one.
                timer = new CountDownTimer(duration * 1000L, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (!TextUtils.isEmpty(format)) {
                            // Integer division truncates, so 2999 ms left shows as 2. The format
                            // receives a single `long` argument.
                            setText(String.format(format, millisUntilFinished / 1000));
                        }
                    }

                    @Override
                    public void onFinish() {
                        setVisibility(VISIBLE);
                        setEnabled(true);
                        setText(text);
                        if (countDownListener != null) {
                            countDownListener.onCountDownFinish();
                        }
                        timer = null;
                    }
                }.start();
            }
        } else {
            // For a zero or negative duration the view is re-enabled, but the listener is not
            // called and the text is left as it is.
            setEnabled(true);
            setVisibility(VISIBLE);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // The screen is gone: the timer stops without calling the listener.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDetachedFromWindow();
    }
}
