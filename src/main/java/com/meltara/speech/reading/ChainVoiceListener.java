/*
 * Receives recorder events for a BaseLandingPage step and updates that page. Recording start and
 * upload update the tip and the button. Success reports the event, tells the host that recording
 * ended and starts the text highlight, which later advances the chain. Failure and error show a
 * tip for the code and let the user record again.
 */
package com.meltara.speech.reading;

import android.view.View;

import com.meltara.speech.analytics.EventReporter;
import com.meltara.speech.anim2.Step;
import com.meltara.speech.util.TipTextBinder;
import com.meltara.speech.voice.VoiceListener;

import java.util.Collections;

public class ChainVoiceListener implements VoiceListener {

    /**
     * The node to continue with, passed on only when recognition succeeds.
     */
    public final Step.ChainCallback chainCallback;
    public final BaseLandingPage page;

    public ChainVoiceListener(BaseLandingPage page, Step.ChainCallback chainCallback) {
        this.page = page;
        this.chainCallback = chainCallback;
    }

    @Override
    public void onSuccess(final String voicePath) {
        // 朗读语音上报
        EventReporter.reportWithData("reading_voice_click", Collections.singletonMap("issuccess", 0));

        if (page.callback != null) {
            page.callback.onRecordEnd();
        }

        page.highlightReadText(chainCallback, voicePath);
    }

    @Override
    public void onRecordStart() {
        // 读广告任务 - 正在朗读
        TipTextBinder.applyTip(page.tipView, page.adDetail, "tip_reading");
    }

    @Override
    public void onRecordStop() {

    }

    @Override
    public void onUploadStart() {
        page.voiceImage.showParsing();

        // 识别中
        TipTextBinder.applyTip(page.tipView, page.adDetail, "tip_verify");
    }

    @Override
    public void onFail(int retCode) {
        // The tip is chosen first; showTipForCode can already send the host error 2 or 3 before
        // the 4 below.
        BaseLandingPage.showTipForCode(page, retCode);

        if (page.callback != null) {
            page.callback.onError(4);
        }

        // Re-enables the voice button and shows the close button again so the user can retry.
        page.voiceImage.enableAndReset();
        page.closeView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onError(int retCode) {
        // Unlike onFail, no code 4 is sent; the host hears only what showTipForCode reports.
        BaseLandingPage.showTipForCode(page, retCode);

        page.voiceImage.enableAndReset();
        page.closeView.setVisibility(View.VISIBLE);
    }

}
