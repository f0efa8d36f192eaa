/*
 * Handles voice button events for a BaseLandingPage. Pressing records the start time, starts the
 * recorder, hides the close view and enlarges the pulse view. Releasing shrinks the pulse view and
 * stops the recorder. A denied microphone permission opens the permission dialog, and a reset
 * stops recording.
 */
package com.meltara.speech.reading;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

import com.meltara.speech.analytics.EventReporter;
import com.meltara.speech.dialog.BaseDialog;
import com.meltara.speech.dialog.MicPermissionDialog;
import com.meltara.speech.voicereadsdk.ui.widget.XlxVoiceCustomVoiceImage;

import java.util.Date;

public class ReadingVoiceListener implements XlxVoiceCustomVoiceImage.RecordListener {

    public final BaseLandingPage page;

    public ReadingVoiceListener(BaseLandingPage page) {
        this.page = page;
    }

    @Override
    public void onRecordStart() {
        if (page.callback != null) {
            page.callback.onRecordStart();
        }

        // showTipForCode measures the recording length from this value.
        page.startTime = (new Date()).getTime();
        page.recorder.startVoice();
        // The close view stays hidden until ChainVoiceListener shows it again after a failure or
        // error.
        page.closeView.setVisibility(View.GONE);

        // The pulse view grows by 15% over 200 ms; onRecordStop plays the reverse, from 1.15 back
        // to 1.
        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(page.pulseView, "scaleX", 1f, 1.15f).setDuration(200);
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(page.pulseView, "scaleY", 1f, 1.15f).setDuration(200);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(scaleXAnim).with(scaleYAnim);
        animatorSet.start();
    }

    @Override
    public void onRecordStop() {

        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(page.pulseView, "scaleX", 1.15f, 1f).setDuration(200);
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(page.pulseView, "scaleY", 1.15f, 1f).setDuration(200);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(scaleXAnim).with(scaleYAnim);
        animatorSet.start();

        page.recorder.stopVoice();
    }

    @Override
    public void onPermissionDenied() {
        // Reports the click, then opens the dialog with the config's micPermission, or with null
        // when no page config has been set.
        EventReporter.report("voice_auth_click");

        ((BaseDialog) MicPermissionDialog.show(page.activity, page.pageConfig != null ? page.pageConfig.micPermission : null)).show();
    }

    @Override
    public void onReset() {
        // A reset stops any recording in progress.
        page.recorder.stopVoice();
    }
}
