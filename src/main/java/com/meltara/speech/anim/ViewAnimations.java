/*
 * Runs two looping view animations, a slide and a rotation shake, on the main thread. Each start
 * method creates an AnimationController, runs one cycle and registers a detach listener that
 * cancels it. When a cycle ends, its end listener nulls animator, stores a restart task in
 * pendingTask and posts it with a delay; the task reruns the apply method, which sets animator and
 * nulls pendingTask again. pause, resume and cancel rely on that swap between the two fields.
 */
package com.meltara.speech.anim;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class ViewAnimations {
    /**
     * 滑动动画，会延迟重复播放
     */
    public static AnimationController startSlide(View contentView) {
        AnimationController animationController = new AnimationController();
        applySlide(contentView, animationController);
        // The caller keeps the returned controller to pause, resume or cancel the loop.
        contentView.addOnAttachStateChangeListener(new WindowDetachListener(animationController));
        return animationController;
    }


    public static void applySlide(View contentView, AnimationController animationController) {
        contentView.setTranslationY(0);
        contentView.setTranslationX(0);
        // X moves from 15 to -60 and Y from 30 to -15 together over 300 ms; after them the
        // rotation swings 0, 15, 0, 15 with the default duration.
        ObjectAnimator objectAnimatorTransX = ObjectAnimator.ofFloat(contentView, "translationX", 15, -60);
        objectAnimatorTransX.setDuration(300);
        ObjectAnimator objectAnimatorTransY = ObjectAnimator.ofFloat(contentView, "translationY", 30, -15);
        objectAnimatorTransY.setDuration(300);
        // The rotation ends at 15 degrees and is not reset here, so the view stays tilted during
        // the 500 ms wait; the next cycle starts its rotation from 0.
        ObjectAnimator objectAnimatorRotation = ObjectAnimator.ofFloat(contentView, "rotation", 0, 15, 0, 15);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(objectAnimatorTransX).with(objectAnimatorTransY).before(objectAnimatorRotation);
        // A new end listener per cycle carries this view and controller into the next restart
        // task.
        animatorSet.addListener(new SlideEndListener(contentView, animationController));
        animatorSet.start();
        animationController.pendingTask = null;
        animationController.animator = animatorSet;
    }

    /**
     * 左右晃动动画，会延迟重复晃动
     */
    public static AnimationController startRotationShake(View view) {
        AnimationController animationController = new AnimationController();
        applyRotationShake(view, animationController);
        view.addOnAttachStateChangeListener(new WindowDetachListener(animationController));
        return animationController;
    }

    /**
     * 左右晃动动画
     */
    public static void applyRotationShake(final View contentView, final AnimationController controller) {

        // The nine values split the 700 ms into eight equal segments (87.5 ms each before
        // interpolation), decaying from 6 to 3 degrees each side and ending upright.
        ObjectAnimator animator = ObjectAnimator.ofFloat(contentView, "rotation", 0, 6, 0, -6, 0, 3, 0, -3, 0);
        animator.setDuration(700);
        animator.addListener(new ShakeEndListener(contentView, controller));
        animator.start();
        controller.animator = animator;
        controller.pendingTask = null;
    }

    /**
     * 只需处理移除事件的监听适配
     */
    public abstract static class AttachAdapter implements View.OnAttachStateChangeListener {
        /**
         * Attaching again does not restart a cancelled loop.
         */
        @Override
        public void onViewAttachedToWindow(View v) {

        }
    }

    /**
     * Shared by all controllers; removeCallbacks only finds tasks posted to this same handler.
     */
    public final static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * 动画控制器
     */
    public static class AnimationController {
        /**
         * 动画
         */
        public Animator animator;
        /**
         * 待执行任务
         */
        public Runnable pendingTask;

        public AnimationController() {
        }


        /**
         * A paused animator is resumed in place; otherwise the pending restart is posted with no
         * delay, e.g. pausing during the 500 ms slide wait and resuming starts the next cycle at
         * once.
         */
        public void resume() {
            if (animator != null) {
                animator.resume();
            } else if (pendingTask != null) {
                mainHandler.post(pendingTask);
            }
        }

        /**
         * Both fields keep their values, so resume can pick up whichever stage was paused.
         */
        public void pause() {
            if (animator != null) {
                animator.pause();
            }
            if (pendingTask != null) {
                mainHandler.removeCallbacks(pendingTask);
            }
        }

        /**
         * 结束
         */
        public void cancel() {
            if (animator != null) {
                // Listeners are removed first because cancel would also fire onAnimationEnd, whose
                // end listener would post a new restart task.
                animator.removeAllListeners();
                animator.cancel();
                animator = null;
            }
            if (pendingTask != null) {
                mainHandler.removeCallbacks(pendingTask);
                pendingTask = null;
            }
        }
    }


}
