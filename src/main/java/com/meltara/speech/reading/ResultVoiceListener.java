/*
 * Handles voice button events for a ReadingPresenter. Starting records the time and starts the
 * voice controller. When the presenter's callback is a ResultPage, its answer area is also reset
 * and hidden and any running answer animation is stopped. Stopping or resetting stops the
 * controller, and a denied permission opens the microphone dialog.
 */
package com.meltara.speech.reading;

import android.view.View;

import com.meltara.speech.analytics.EventReporter;
import com.meltara.speech.animation.AnimationHolder;
import com.meltara.speech.dialog.BaseDialog;
import com.meltara.speech.dialog.MicPermissionDialog;
import com.meltara.speech.voicereadsdk.ui.widget.XlxVoiceCustomVoiceImage;

import java.util.Date;

public class ResultVoiceListener implements XlxVoiceCustomVoiceImage.RecordListener {

    public final ReadingPresenter page;

    public ResultVoiceListener(ReadingPresenter page) {
        this.page = page;
    }

    @Override
    public void onRecordStart() {
        // The start time is stored on the presenter before the controller starts.
        page.startTime = new Date().getTime();
        page.voiceController.startVoice();

        // 隐藏答案区域并停止答案动画
        ReadingPresenter.TipCallback callback = page.callback;
        // Only a callback with an answer area has anything to hide.
        if (callback instanceof ResultPage) {
            ResultPage resultPage = (ResultPage) callback;
            resultPage.answerLayout.reset();
            resultPage.answerLayout.setVisibility(View.INVISIBLE);
            resultPage.hintView.setVisibility(View.GONE);
            AnimationHolder holder = resultPage.answerAnimation;
            View animatedView;
            // The holder, its animation and its view must all be set; the view's animation is
            // cleared, then the animation itself is cancelled.
            if (holder != null && holder.animation != null && (animatedView = holder.view) != null) {
                animatedView.clearAnimation();
                holder.animation.cancel();
            }
        }
    }

    @Override
    public void onRecordStop() {
        // Stop and reset end recording in the same way.
        page.voiceController.stopVoice();
    }

    @Override
    public void onReset() {
        page.voiceController.stopVoice();
    }

    /**
     * Opens the dialog with the presenter's micPermission, or with null when no page config is
     * set.
     */
    @Override
    public void onPermissionDenied() {
        // 阅读页麦克风授权点击上报
        EventReporter.report("voice_auth_click");

        ((BaseDialog) MicPermissionDialog.show(page.activity, page.pageConfig != null ? page.pageConfig.micPermission : null)).show();
    }
}
