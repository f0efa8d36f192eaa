/*
 * Turns the voice recorder's events into updates on the reading page. Each handler reads the
 * presenter's callback, voiceImage and adDetail at call time. It updates the tip text and switches
 * the voice button between parsing and ready. On success it requests the over-page result and
 * hands the audio url to the callback. The chain callback given at construction is only passed on
 * from onSuccess, and the callback's showResult decides when the chain moves on.
 */
package com.meltara.speech.reading;

import com.meltara.speech.anim2.Step;
import com.meltara.speech.common.OverPageRequester;
import com.meltara.speech.analytics.EventReporter;
import com.meltara.speech.util.TipTextBinder;
import com.meltara.speech.voice.VoiceListener;

import java.util.Collections;

/**
 * 语音朗读监听
 */
public class PresenterVoiceListener implements VoiceListener {

    /**
     * Its fields are read on every event, not copied here, so later changes to them take effect on
     * the next event.
     */
    public final ReadingPresenter presenter;

    public final Step.ChainCallback chainCallback;

    /**
     * Every handler casts presenter.callback, when set, to ReadingTipCallback.
     */
    public PresenterVoiceListener(ReadingPresenter presenter, Step.ChainCallback chainCallback) {
        this.presenter = presenter;
        this.chainCallback = chainCallback;
    }

    @Override
    public void onRecordStart() {
        if (null != presenter.callback) {
            ReadingTipCallback tipCallback = (ReadingTipCallback) presenter.callback;
            TipTextBinder.applyTip(tipCallback.tipView, tipCallback.tipData, "tip_reading");
        }
    }

    /**
     * Does nothing, so stopping a recording changes no tip or button state here.
     */
    @Override
    public void onRecordStop() {
    }

    /**
     * Shows the tip for the code and re-enables the voice button so the user can try again.
     */
    @Override
    public void onFail(int code) {
        if (null != presenter.callback) {
            ((ReadingTipCallback) presenter.callback).onVoiceResult(code);
        }
        ReadingPresenter.showTipByType(presenter, code);
        // Called last, after the callback and the tip have both been updated with the code.
        presenter.voiceImage.enableAndReset();
    }

    @Override
    public void onSuccess(String url) {
        // presenter.adDetail must be non-null for this handler, since its logId is read without a
        // check; the report goes out before that.
        EventReporter.reportWithData("reading_voice_click",
                Collections.singletonMap("issuccess", 0));
        // The over-page result arrives asynchronously. OverPageCallback stores it on
        // presenter.pageData, which start sets.
        new OverPageRequester().requestOverPage(presenter.adDetail.logId, new OverPageCallback(presenter));
        if (null != presenter.callback) {
            ((ReadingTipCallback) presenter.callback).showResult(chainCallback, url);
        }
    }

    /**
     * Handled the same way as onFail.
     */
    @Override
    public void onError(int code) {
        if (null != presenter.callback) {
            ((ReadingTipCallback) presenter.callback).onVoiceResult(code);
        }
        ReadingPresenter.showTipByType(presenter, code);
        presenter.voiceImage.enableAndReset();
    }

    /**
     * Switches the button to its parsing state while the recording is verified.
     */
    @Override
    public void onUploadStart() {
        // voiceImage is used before the callback check, so it must be set even when no callback
        // is.
        presenter.voiceImage.showParsing();
        if (null != presenter.callback) {
            ReadingTipCallback tipCallback = (ReadingTipCallback) presenter.callback;
            TipTextBinder.applyTip(tipCallback.tipView, tipCallback.tipData, "tip_verify");
        }
    }
}
