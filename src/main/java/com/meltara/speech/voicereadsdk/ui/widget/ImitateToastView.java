/*
 * Shows a message in an inflated layout that looks like a toast. On detach it clears pending work:
 * any animator in `animator` is stopped without running its end listeners, and any
 * `dismissRunnable` is removed from `handler`.
 */
package com.meltara.speech.voicereadsdk.ui.widget;

import android.animation.Animator;
import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.meltara.speech.voicereadsdk.R;

public class ImitateToastView extends FrameLayout {

    public TextView messageText;
    public Animator animator;
    /**
     * Created with the view, so it posts to the looper of the thread that built the view.
     */
    public Handler handler = new Handler();
    public Runnable dismissRunnable;

    public ImitateToastView(@NonNull Context context) {
        this(context, null);
    }

    public ImitateToastView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImitateToastView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.xlx_voice_layout_imitate_toast, this, true);

        messageText = findViewById(R.id.xlx_voice_tv_bottom_top_guide);
    }

    public void setMessage(String message) {
        messageText.setText(message);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelAnimation();
        if (dismissRunnable != null) {
            handler.removeCallbacks(dismissRunnable);
        }
    }

    public final void cancelAnimation() {
        if (animator != null) {
            // Listeners are removed before the cancel, so no end callback runs on a view that is
            // already detached.
            animator.removeAllListeners();
            animator.cancel();
            animator = null;
        }
    }
}
