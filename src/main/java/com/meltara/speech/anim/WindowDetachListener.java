/*
 * On detach, stops both the running animator and any queued restart through the controller.
 */
package com.meltara.speech.anim;

import android.view.View;

/**
 * 从窗口移除时结束动画
 */
public class WindowDetachListener extends ViewAnimations.AttachAdapter {
    public final ViewAnimations.AnimationController mController;

    public WindowDetachListener(ViewAnimations.AnimationController controller) {
        this.mController = controller;
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        mController.cancel();
    }
}
