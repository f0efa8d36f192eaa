package com.meltara.speech.reading;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.meltara.speech.anim2.FlowState;
import com.meltara.speech.anim2.LandingStateImpl;
import com.meltara.speech.anim2.Step;
import com.meltara.speech.common.OverPageRequester;
import com.meltara.speech.util.SpotVoiceTipController;
import com.meltara.speech.voice.VoiceSession;
import com.meltara.speech.voicereadsdk.bean.resp.SingleAdDetailResult;
import com.meltara.speech.voicereadsdk.ui.widget.XfermodeTextView;
import com.meltara.speech.voicereadsdk.ui.widget.XlxVoiceCustomVoiceImage;

/**
 * Reading page that requests over-page data each time a reading succeeds. Reading errors show the
 * spot-voice tip and a new recording hides it.
 */
public class OverPageState extends BaseLandingPage implements BaseLandingPage.ReadingCallback {

    public SingleAdDetailResult adResult;

    public FlowState flowState;

    public SpotVoiceTipController tipController;

    public OverPageState(Activity activity, SingleAdDetailResult singleAdDetailResult, VoiceSession voiceSession, XfermodeTextView textView, View pulseView, XlxVoiceCustomVoiceImage voiceImage, TextView tipView, View closeView, SpotVoiceTipController tipController) {
        super(activity, singleAdDetailResult, voiceSession, textView, pulseView, voiceImage, tipView, closeView);
        this.adResult = singleAdDetailResult;
        this.tipController = tipController;
        // Registers this object as the base page's reading callback.
        setCallback(this);
    }

    @Override
    public void onRecordStart() {
        this.tipController.hideGuide();
    }

    @Override
    public void onRecordEnd() {
        String logId = this.adResult.logId;
        // Every successful reading sends a new request. OverPageStateCallback writes the result
        // into flowState.
        new OverPageRequester().requestOverPage(logId, new OverPageStateCallback(this));
    }

    @Override
    public void onError(int errorCode) {
        // The error code is passed to the tip controller unchanged.
        this.tipController.handleTipState(errorCode);
    }

    @Override
    public void start(Step.ChainCallback chainCallback) {
        // Assigned before super.start, so OverPageStateCallback finds flowState even if reading
        // begins inside super.start.
        this.flowState = ((LandingStateImpl) chainCallback).state;
        super.start(chainCallback);
    }
}
