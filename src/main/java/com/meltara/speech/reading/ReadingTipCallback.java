/*
 * Base for reading pages that also act as their presenter's tip callback. The constructor hands
 * every argument to ReadingPresenter unchanged. tipView and tipData hold the view and texts that
 * PresenterVoiceListener uses for its tips. The two abstract methods receive the outcome of each
 * reading.
 */
package com.meltara.speech.reading;

import android.app.Activity;
import android.widget.TextView;

import com.meltara.speech.anim2.Step;
import com.meltara.speech.voice.VoiceSession;
import com.meltara.speech.voicereadsdk.bean.resp.SingleAdDetailResult;
import com.meltara.speech.voicereadsdk.ui.widget.XlxVoiceCustomVoiceImage;

/**
 * A reading page that is its own ReadingPresenter callback: the presenter shows its tips in tipView
 * with the texts of tipData, and hands it every voice result.
 */
public abstract class ReadingTipCallback extends ReadingPresenter implements ReadingPresenter.TipCallback {

    /**
     * Read on each record-start and upload-start event, so reassigning it changes where the next
     * tip goes.
     */
    public TextView tipView;

    /**
     * Like tipView, read at the time of each tip rather than copied.
     */
    public SingleAdDetailResult tipData;

    public ReadingTipCallback(Activity activity, VoiceSession voiceController, boolean qaMode,
                              SingleAdDetailResult adDetail, XlxVoiceCustomVoiceImage voiceImage) {
        super(activity, voiceController, qaMode, adDetail, voiceImage);
    }

    /**
     * Called after a failed or wrong reading with its result code.
     */
    public abstract void onVoiceResult(int errorCode);

    /**
     * Called after a successful reading; audioUrl is the returned audio, possibly empty. The
     * implementation must proceed the chain through callback.
     */
    public abstract void showResult(Step.ChainCallback callback, String audioUrl);
}
