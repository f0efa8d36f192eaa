/*
 * Plays a short hint animation around a microphone view. The whole guide slides left and slightly
 * up, and then the microphone tilts from 360 to 340 degrees. `startGuide` stores the flags and
 * sets the hint image, and `playAnimation` builds the animators again on each call. When the set
 * ends, the `longClick` flag decides whether a looping wobble starts. The `microphoneRotate` flag
 * decides whether the long-click hint image appears after the slide. `stopAnimation`, which also
 * runs on detach, hides the hint and cancels both animators.
 */
package com.meltara.speech.voicereadsdk.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.meltara.speech.voicereadsdk.R;

public class GestureGuideView extends FrameLayout {

    public ObjectAnimator rotateAnimator;
    public View microphoneView;
    public ImageView longClickGuide;
    /**
     * Read when the animator set ends, not when it starts. A `startGuide` call in between changes
     * whether the loop starts.
     */
    public boolean longClick = false;
    public AnimatorSet animatorSet;

    public GestureGuideView(@NonNull Context context) {
        this(context, null);
    }

    public GestureGuideView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GestureGuideView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.xlx_voice_layout_gesture_guide, this, true);

        microphoneView = findViewById(R.id.xlx_voice_iv_guide_microphone);
        longClickGuide = findViewById(R.id.xlx_voice_iv_guide_long_click);
    }

    public void startGuide(boolean microphoneRotate, boolean longClick) {
        this.longClick = longClick;
        // The hint image is set here but stays hidden until the horizontal slide ends with
        // `microphoneRotate` true.
        longClickGuide.setImageResource(R.drawable.xlx_voice_question_guide_long_click);
        playAnimation(microphoneRotate);
    }

    public void stopAnimation() {
        longClickGuide.setVisibility(INVISIBLE);
        if (null != animatorSet && animatorSet.isRunning()) {
            // Listeners are removed before the cancel. A cancelled `AnimatorSet` still reports its
            // end, and that would start the endless wobble.
            animatorSet.removeAllListeners();
            animatorSet.cancel();
        }
        if (null != rotateAnimator && rotateAnimator.isRunning()) {
            rotateAnimator.cancel();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        stopAnimation();
        super.onDetachedFromWindow();
    }

    public final void playAnimation(final boolean microphoneRotate) {
        // Animators of a guide still running are cancelled first, or they would be overwritten
        // below and run on out of reach.
        if (null != animatorSet) {
            animatorSet.removeAllListeners();
            animatorSet.cancel();
        }
        if (null != rotateAnimator) {
            rotateAnimator.cancel();
        }
        // The start angle is reset so the tilt begins from 360 even if a previous run stopped
        // mid-rotation.
        microphoneView.setRotation(360);

        // 准备动画一
        int offsetX = (int) (getContext().getResources().getDimension(R.dimen.xlx_voice_dp_55) * -1);
        ObjectAnimator guideMicTranslationX = ObjectAnimator.ofFloat(this, "translationX", 0, offsetX);
        guideMicTranslationX.setDuration(450);
        guideMicTranslationX.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The image becomes visible each time this slide ends.
                if (microphoneRotate){
                    longClickGuide.setVisibility(VISIBLE);
                }
            }
        });
        // 准备动画三
        int offsetY = (int) (getContext().getResources().getDimension(R.dimen.xlx_voice_dp_5) * -1);
        ObjectAnimator guideMicTranslationY = ObjectAnimator.ofFloat(this, "translationY", 0, offsetY);
        guideMicTranslationY.setDuration(450);

        ObjectAnimator guideMicRotation = ObjectAnimator.ofFloat(microphoneView, "rotation", 360, 340);
        guideMicRotation.setDuration(150);
        animatorSet = new AnimatorSet();

        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // When `longClick` is false, the microphone stays at 340 degrees after the set.
                if (longClick) {
                    // There are fifteen keyframes over 1425 ms: the microphone rests at 340,
                    // swings to 360, rests, and swings back. The animation repeats until it is
                    // cancelled.
                    rotateAnimator = ObjectAnimator.ofFloat(microphoneView, "rotation",
                            340, 340, 340, 340, 340, 340, 340, 360, 360, 360, 360, 360, 360, 360, 340);
                    rotateAnimator.setDuration(1425);
                    rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
                    rotateAnimator.start();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        animatorSet.play(guideMicTranslationX).with(guideMicTranslationY);
        // Both slides run together for 450 ms. The 150 ms tilt starts after them, so the whole set
        // lasts about 600 ms.
        animatorSet.play(guideMicRotation).after(guideMicTranslationY);
        animatorSet.start();
    }
}
