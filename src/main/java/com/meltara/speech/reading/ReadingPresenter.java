/*
 * Runs the voice reading step. start binds the shared FlowState and PageConfig, shows the waiting
 * tip and reports the page view. It then hooks the record button to ResultVoiceListener and
 * configures the VoiceSession with QA mode, the ad detail and a PresenterVoiceListener holding the
 * chain callback. showTipByType turns result codes into tip keys shown through the registered
 * callback, and cancel stops the voice session.
 */
package com.meltara.speech.reading;

import android.app.Activity;
import android.util.Log;

import com.meltara.speech.anim2.FlowState;
import com.meltara.speech.anim2.LandingStateImpl;
import com.meltara.speech.anim2.Step;
import com.meltara.speech.analytics.EventReporter;
import com.meltara.speech.util.TipTextBinder;
import com.meltara.speech.util.ToastUtil;
import com.meltara.speech.voice.VoiceSession;
import com.meltara.speech.voicereadsdk.bean.QaSpeechVoiceResult;
import com.meltara.speech.voicereadsdk.bean.resp.PageConfig;
import com.meltara.speech.voicereadsdk.bean.resp.SingleAdDetailResult;
import com.meltara.speech.voicereadsdk.ui.widget.XlxVoiceCustomVoiceImage;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 广告朗读
 */
public class ReadingPresenter implements Step {

    public FlowState pageData;
    public PageConfig pageConfig;

    /**
     * Marker type: start and showTipByType cast it to ReadingTipCallback to reach tipView and
     * tipData.
     */
    public interface TipCallback {
    }

    public Activity activity;

    public TipCallback callback;

    public VoiceSession voiceController;

    public boolean qaMode = false;

    /**
     * showTipByType reads this as a millisecond timestamp to measure how long the user answered.
     */
    public long startTime;

    public SingleAdDetailResult adDetail;

    public XlxVoiceCustomVoiceImage voiceImage;

    public ReadingPresenter(Activity activity,
                            VoiceSession voiceController,
                            boolean qaMode,
                            SingleAdDetailResult adDetail, XlxVoiceCustomVoiceImage voiceImage) {
        this.activity = activity;
        this.voiceController = voiceController;
        // qaMode sets both the reported reading_type (1 or 0) and the session's QA mode.
        this.qaMode = qaMode;
        this.adDetail = adDetail;
        this.voiceImage = voiceImage;
    }

    public void setCallback(final TipCallback callback) {
        this.callback = callback;
    }

    @Override
    public void start(Step.ChainCallback chainCallback) {
        // OverPageCallback reads pageData, so it depends on this start having run.
        pageData = ((LandingStateImpl) chainCallback).state;
        if (null != callback) {
            ReadingTipCallback tipCallback = (ReadingTipCallback) callback;
            TipTextBinder.applyTip(tipCallback.tipView, tipCallback.tipData, "tip_waiting");
        }

        pageConfig = pageData.pageConfig;
        Map<String, Object> extra = new HashMap<>();
        if (qaMode) {
            extra.put("reading_type", 1);
        } else {
            extra.put("reading_type", 0);
        }

        EventReporter.reportWithData("reading_page_view", extra);

        voiceImage.setRecordListener(new ResultVoiceListener(this));

        voiceController.useQaMode = qaMode;
        voiceController.adDetail = adDetail;
        voiceController.listener = new PresenterVoiceListener(this, chainCallback);
    }

    /**
     * Returns the session's QA result, or null when no session was given.
     */
    public QaSpeechVoiceResult getVoiceResult() {
        if (null != voiceController) {
            return voiceController.qaResult;
        }
        return null;
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void cancel() {
        this.voiceController.stopVoice();
    }

    /**
     * Every tip except the proxy toast needs a callback; without one the method returns and
     * nothing is shown. Codes not listed are ignored.
     */
    public static void showTipByType(ReadingPresenter presenter, int type) {
        Log.i("MyLogger", "updateAdTipByType type >> " + type);
        String tip = "";
        switch (type) {
            case 2100:
            case 2001:
                //无网络
                if (null != presenter.callback) {
                    tip = "tip_no_net";
                } else {
                    return;
                }
                break;
            case 6001:
                if (null != presenter.callback) {
                    tip = "tip_verify";
                } else {
                    return;
                }
                break;
            case 9001:
                //录入失败
                if (null != presenter.callback) {
                    tip = "tip_failed";
                } else {
                    return;
                }
                break;
            case 8004:
                //重复应答
                if (null != presenter.callback) {
                    tip = "tip_voice_repeat";
                } else {
                    return;
                }
                break;
            case 7001:
            case 3101:
                //未录到有效音频
                long endTime = new Date().getTime();
                // Whole seconds, truncated: 2.9 s gives 2.
                long answerTime = (endTime - presenter.startTime) / 1000L;
                long period = 2;
                if (presenter.pageConfig != null && presenter.pageConfig.spotVoice != null) {
                    period = presenter.pageConfig.spotVoice.microphoneHoldTime;
                }
                // Example with the default period of 2: a 3 s answer shows tip_no_voice, while 2 s
                // or less shows tip_no_short_voice.
                if (period < answerTime) {
                    if (null != presenter.callback) {
                        tip = "tip_no_voice";
                    } else {
                        return;
                    }
                } else {
                    //录音过早
                    if (null != presenter.callback) {
                        tip = "tip_no_short_voice";
                    } else {
                        return;
                    }
                }
                break;
            case 2004:
                // This toast is shown whether or not a callback is set.
                ToastUtil.show("请先关闭代理，再进行朗读");
                return;
            default:
                return;
        }

        if (null != presenter.callback) {
            ReadingTipCallback tipCallback = (ReadingTipCallback) presenter.callback;
            TipTextBinder.applyTip(tipCallback.tipView, tipCallback.tipData, tip);
        }
    }
}
