/*
 * Shows a countdown of seconds plus a unit label, then swaps it for a close image once the time
 * runs out or is cancelled. Tapping is only meaningful after the switch, because the view stays
 * disabled until `showCloseImage` enables it. `updateCloseImage` and the XML attributes set the
 * image resource and one tint shared by the image and both labels. A single `CountDownTimer` lives
 * in `countDownTimer`. Its `onFinish` sets `finished`, calls the listener and clears the field,
 * and the cancel and detach paths call that `onFinish` by hand.
 */
package com.meltara.speech.voicereadsdk.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltara.speech.voicereadsdk.R;

public class CountDownCloseImg extends FrameLayout implements CountDownView{

    public ImageView closeImage;
    public TextView timeText;
    public TextView timeUnitText;
    public CountDownListener countDownListener;
    public CountDownTimer countDownTimer;
    public int closeImageRes = R.drawable.xlx_voice_web_close;
    /**
     * Set to false when a countdown starts and to true in `onFinish`. Nothing here reads it.
     */
    public boolean finished = false;
    public int closeTint;

    public CountDownCloseImg(@NonNull Context context) {
        this(context, null);
    }

    public CountDownCloseImg(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountDownCloseImg(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The view starts disabled so it cannot be clicked while the time is shown. Only
        // `showCloseImage` enables it.
        setEnabled(false);
        View view = inflate(context, R.layout.xlx_voice_countdown_close_view, this);
        closeImage = view.findViewById(R.id.xlx_voice_iv_close_img);
        timeText = view.findViewById(R.id.xlx_voice_tv_time);
        timeUnitText = view.findViewById(R.id.xlx_voice_tv_time_unit);

        // With no attributes given, the close image falls back to the default drawable and the
        // tint to white.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.XlxVoiceCountDownCloseImg);
        closeImageRes = typedArray.getResourceId(R.styleable.XlxVoiceCountDownCloseImg_xlx_voice_close_image, R.drawable.xlx_voice_web_close);
        closeTint = typedArray.getColor(R.styleable.XlxVoiceCountDownCloseImg_xlx_voice_close_tint, Color.WHITE);
        updateCloseImage(closeImageRes, closeTint);
        typedArray.recycle();
    }

    @Override
    public void setOnCountDownListener(CountDownListener countDownListener) {
        this.countDownListener = countDownListener;
    }

    @Override
    public void cancelCountDown() {
        // A running countdown ends at once, as if it had finished. Then the close image shows and
        // the view is enabled.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer.onFinish();
        }
        // This runs even without a timer, and also after a `gone` finish that hid the labels, so
        // the close image always ends up shown.
        showCloseImage();
    }

    /**
     * 显示关闭按钮
     */
    public void showCloseImage() {
        setVisibility(VISIBLE);
        timeText.setVisibility(GONE);
        timeUnitText.setVisibility(GONE);
        // The drawable is only applied here. `updateCloseImage` just stores the resource ID.
        closeImage.setImageResource(closeImageRes);
        closeImage.setVisibility(VISIBLE);
        setEnabled(true);
    }

    public void setCloseImg(@DrawableRes int res) {
        updateCloseImage(res, closeTint);
    }

    /**
     * Stores the resource for the next `showCloseImage` and applies the tint at once to both
     * labels and the image. Any error from these calls is swallowed.
     */
    public void updateCloseImage(@DrawableRes int res, @ColorInt int color) {
        closeImageRes = res;
        try {
            timeText.setTextColor(color);
            timeUnitText.setTextColor(color);
            closeImage.setColorFilter(color);
        } catch (Throwable ignored) {

        }
    }

    @Override
    public void startCountDown(int duration) {
        // Seconds with the unit "S", shown with the time visible. On finish it switches to the
        // close image.
        startCountDownWithUnit(duration, true, false, "S");
    }

    public void startCountDownWithUnit(int duration, boolean showTime, boolean gone, final String unit) {

        // A zero or negative duration skips the timer: the close image shows at once and the
        // listener is called immediately.
        if (duration > 0) {

            timeText.setVisibility(VISIBLE);
            timeUnitText.setVisibility(VISIBLE);
            closeImage.setVisibility(INVISIBLE);

            finished = false;
            // While a timer is active, a new call keeps the running timer with its original
            // duration, flags and unit, and only resets the visibility and `finished`.
            if (countDownTimer == null) {
                // Multiplying by a `long` keeps large second counts from overflowing `int`. Ticks
                // come every 1000 ms, and the first one arrives right after `start`.
                countDownTimer = new CountDownTimer(duration * 1000L, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (showTime) {
                            // Rounding, not truncating, makes the first tick show the full
                            // duration. For example, 4987 ms gives 4.987, which rounds to 5 rather
                            // than 4.
                            timeText.setText(String.valueOf(Math.round(millisUntilFinished / 1000f)));
                            timeUnitText.setText(unit);
                        } else {
                            timeText.setText("");
                            timeUnitText.setText("");
                        }
                    }

                    @Override
                    public void onFinish() {
                        finished = true;
                        // With `gone`, the labels turn invisible but the close image is not shown
                        // and the view stays disabled.
                        if (gone) {
                            timeText.setVisibility(INVISIBLE);
                            timeUnitText.setVisibility(INVISIBLE);
                        } else {
                            showCloseImage();
                        }
                        if (countDownListener != null) {
                            countDownListener.onCountDownFinish();
                        }
                        // Cleared last, so the next `startCountDownWithUnit` can create a new
                        // timer.
                        countDownTimer = null;
                    }
                }.start();
            }
        } else {
            showCloseImage();
            if (countDownListener != null) {
                countDownListener.onCountDownFinish();
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        try {
            // Cancels, then forces the finish path, including the listener. onFinish clears the
            // field, so the timer is cancelled first. With no timer, the null dereference is
            // swallowed by the catch.
            countDownTimer.cancel();
            countDownTimer.onFinish();
            countDownTimer = null;
        } catch (Throwable ignored){

        }
    }
}
