/*
 * Drives the question-and-answer reading screen and registers itself as the tip callback of the
 * reading base class. A voice result reveals the close view and marks the correct answer in the
 * list. On success the list is swapped for the answer text, and the landing chain proceeds either
 * one second later or, when a recorded file exists, when its playback stops. The correct answer
 * comes from the voice result's answer list, and the last entry marked correct wins.
 */
package com.meltara.speech.reading;

import android.app.Activity;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.meltara.speech.adapter.QuestionAnswerAdapter;
import com.meltara.speech.anim2.LandingStateImpl;
import com.meltara.speech.anim2.Step;
import com.meltara.speech.player.PlayerListener;
import com.meltara.speech.player.SdkConfig;
import com.meltara.speech.player.VoicePlayer;
import com.meltara.speech.util.TipTextBinder;
import com.meltara.speech.voice.VoiceSession;
import com.meltara.speech.voicereadsdk.R;
import com.meltara.speech.voicereadsdk.bean.resp.AdvertQaAnswer;
import com.meltara.speech.voicereadsdk.bean.resp.SingleAdDetailResult;
import com.meltara.speech.voicereadsdk.ui.widget.GestureGuideView;
import com.meltara.speech.voicereadsdk.ui.widget.XlxVoiceCustomVoiceImage;

public class QaAnswerPage extends ReadingTipCallback implements ReadingPresenter.TipCallback {

    public RecyclerView answerList;
    public TextView titleTip;
    public TextView resultText;
    public TextView tvSpeakText;
    public QuestionAnswerAdapter answerAdapter;
    public View closeView;
    public XlxVoiceCustomVoiceImage voiceBtn;
    public GestureGuideView guideView;

    public QaAnswerPage(Activity activity, VoiceSession voiceSession,
                        SingleAdDetailResult adDetail,
                        XlxVoiceCustomVoiceImage voiceBtn, View closeView, TextView tvTitleTip, QuestionAnswerAdapter answerAdapter,
                        RecyclerView answerList, TextView resultText, TextView tipText,
                        GestureGuideView guideView) {
        super(activity, voiceSession,true, adDetail, voiceBtn);
        this.closeView = closeView;
        this.titleTip = tvTitleTip;
        this.voiceBtn = voiceBtn;
        this.answerAdapter = answerAdapter;
        this.answerList = answerList;
        this.resultText = resultText;
        this.tvSpeakText = tipText;
        this.guideView = guideView;
        // The title tip view doubles as the base tip view and the ad detail serves as the tip
        // data, so base-class tip handling and showResult target the same text view.
        this.tipView = tvTitleTip;
        this.tipData = adDetail;

        setCallback(this);

        // The gesture guide is started only on a first read; otherwise its visibility is left as
        // the layout set it.
        if (adDetail.advertQa.isFirstRead()) {
            guideView.setVisibility(View.VISIBLE);
            guideView.startGuide(true, true);
        }
    }

    @Override
    public void showResult(Step.ChainCallback callback, String localWavPath) {
        TipTextBinder.applyTip(titleTip, adDetail, "tip_success");
        voiceBtn.reset();
        voiceBtn.voiceButton.setImageResource(R.drawable.xlx_voice_voice_read_complete);
        answerList.setVisibility(View.INVISIBLE);
        resultText.setVisibility(View.VISIBLE);
        // Any exception while reading the result or the success tip is swallowed, so the chain
        // below still proceeds.
        try {
            if (getVoiceResult() != null) {
                String correctAnswer = "";
                // For example, answers A (not correct), B (correct) and C (correct) leave C. With
                // none marked correct, the result text is set to an empty string.
                for (AdvertQaAnswer questionAnswer : getVoiceResult().getAnswerList()) {
                    if (questionAnswer.isCorrect()) {
                        correctAnswer = questionAnswer.getAnswer();
                    }
                }

                resultText.setText(correctAnswer);
            }

            if (adDetail != null) {
                String tip = adDetail.advertQa.getQaReadSuccessTip();
                tvSpeakText.setText(tip);
            }
        } catch (Throwable e) {
        }

        if (TextUtils.isEmpty(localWavPath)) {
            final LandingStateImpl chain = (LandingStateImpl) callback;
            // new Handler() binds to the calling thread's looper, so showResult must run on a
            // looper thread, normally the main thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    chain.proceed();
                }
            }, 1000);
        } else {
            // With a file, the chain advances from onStopped; onError does not call proceed.
            VoicePlayer voicePlayer = SdkConfig.getVoicePlayer();
            // The listener is set before load so that the stop event of this playback reaches it.
            voicePlayer.setListener(new PlayerListener() {

                private final LandingStateImpl chain = (LandingStateImpl) callback;

                @Override
                public void onStopped() {
                    chain.proceed();
                }

                @Override
                public void onError() {

                }
            });

            voicePlayer.load(localWavPath);
        }
    }

    @Override
    public void onVoiceResult(int errorCode) {
        // Shown for every error code, not only 9001.
        closeView.setVisibility(View.VISIBLE);

        // For code 9001 the correct answer is handed to the adapter and the list is
        // redrawn. As above, the last correct answer wins.
        if (errorCode == 9001 && getVoiceResult() != null) {
            String correctAnswer = "";
            for (AdvertQaAnswer questionAnswer : getVoiceResult().getAnswerList()) {
                if (questionAnswer.isCorrect()) {
                    correctAnswer = questionAnswer.getAnswer();
                }
            }

            // Without an adapter, the correct answer is computed but never displayed.
            if (answerAdapter != null) {
                answerAdapter.correctAnswer = correctAnswer;
                answerAdapter.notifyDataSetChanged();
            }
        }
    }
}
