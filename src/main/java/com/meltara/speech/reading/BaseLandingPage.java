/*
 * A reading step. start reports a page view, connects the voice button to ReadingVoiceListener and
 * the recorder to ChainVoiceListener, then returns without continuing the chain. The chain moves
 * on only after a successful recording: highlightReadText highlights the text line by line, then
 * onReadingSuccess shows the done icon and proceeds after one second, or plays the returned audio
 * and proceeds when playback stops. showTipForCode maps failure codes to tips, and ReadingCallback
 * reports record start, record end and error codes to the host.
 */
package com.meltara.speech.reading;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.meltara.speech.analytics.EventReporter;
import com.meltara.speech.anim2.LandingStateImpl;
import com.meltara.speech.anim2.Step;
import com.meltara.speech.player.PlayerListener;
import com.meltara.speech.player.SdkConfig;
import com.meltara.speech.player.VoicePlayer;
import com.meltara.speech.util.TipTextBinder;
import com.meltara.speech.util.ToastUtil;
import com.meltara.speech.voice.VoiceSession;
import com.meltara.speech.voicereadsdk.R;
import com.meltara.speech.voicereadsdk.bean.resp.PageConfig;
import com.meltara.speech.voicereadsdk.bean.resp.SingleAdDetailResult;
import com.meltara.speech.voicereadsdk.bean.resp.SpotVoice;
import com.meltara.speech.voicereadsdk.ui.widget.XfermodeTextView;
import com.meltara.speech.voicereadsdk.ui.widget.XlxVoiceCustomVoiceImage;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 阅读页步骤：录音朗读、识别，成功后播放文案高亮动画与结果音频，再进入下一步。
 */
public abstract class BaseLandingPage implements Step {

    public BaseLandingPage(Activity activity,
                     SingleAdDetailResult singleAdDetailResult, VoiceSession recorder,
                     XfermodeTextView textView, View pulseView, XlxVoiceCustomVoiceImage voiceImage, TextView tipView, View closeView) {
        this.activity = activity;
        this.adDetail = singleAdDetailResult;
        this.recorder = recorder;
        this.textView = textView;
        this.voiceImage = voiceImage;
        this.tipView = tipView;
        this.pulseView = pulseView;
        this.closeView = closeView;
    }

    /** 录音开始时间戳（ms）。 */
    public long startTime;
    /**
     * Bound to the looper of the thread that builds the page; used only for the one-second delay
     * after a success with no audio.
     */
    public Handler handler = new Handler();

    public Activity activity;
    public SingleAdDetailResult adDetail;
    /**
     * Copied from the chain's FlowState in start, so it is null before then; showTipForCode falls
     * back to a 2-second threshold while it is null.
     */
    public PageConfig pageConfig;

    /** 阅读状态回调。 */
    public ReadingCallback callback;

    /**
     * showTipForCode passes 2 for a recording judged too short and 3 for one long enough but not
     * recognized.
     */
    private void onError(int retCode) {
        if (callback != null) {
            callback.onError(retCode);
        }
    }

    private void onReadingSuccess(final String voicePath, final Step.ChainCallback callback) {
        // 显示朗读完成图标
        voiceImage.reset();
        voiceImage.voiceButton.setImageResource(R.drawable.xlx_voice_voice_read_complete);

        // 朗读成功/接口校验成功，开始播放接口返回的音频
        TipTextBinder.applyTip(tipView, adDetail, "tip_success");

        // With no audio path the chain still moves on, after a fixed 1000 ms delay.
        if (TextUtils.isEmpty(voicePath)) {
            handler.postDelayed(() -> ((LandingStateImpl) callback).proceed(), 1000L);
            return;
        }

        VoicePlayer instance = SdkConfig.getVoicePlayer();
        // Replaces the shared player's listener. Only onStopped advances the chain.
        instance.setListener(new PlayerListener() {
            @Override
            public void onStopped() {
                ((LandingStateImpl) callback).proceed();
            }

            @Override
            public void onError() {

            }
        });
        // load is called after setListener, so the stop event for this audio reaches the new
        // listener.
        instance.load(voicePath);
    }

    /**
     * 根据错误码更新提示文案：
     *  - 2001 / 2100：断网
     *  - 2004：提示关闭代理
     *  - 3101 / 7001 / 8004 / 9001：识别失败、重复录音或录音时长问题
     *  - 6001：验证中
     */
    public static void showTipForCode(BaseLandingPage page, int retCode) {
        // Stays null for codes with no tip, including 2004, which shows a toast instead; the tip
        // view is then left as it is.
        String tipName = null;
        Log.i("MyLogger", "updateAdTipByType type >> $type");
        switch (retCode) {
            // 断网
            case 2001:
            case 2100:
                tipName = "tip_no_net";
                break;
            case 3101:
            case 7001:
            case 8004:
            case 9001:
                // 9001 and 8004 share the label with 3101 and 7001 but leave early with their own
                // tips, so only 3101 and 7001 reach the duration check.
                if (retCode == 9001) {
                    tipName = "tip_failed";
                    break;
                }

                // 重复录音
                if (retCode == 8004) {
                    tipName = "tip_voice_repeat";
                    break;
                }

                // 录音时长校验
                long time = (new Date().getTime() - page.startTime) / 1000;
                // Default threshold in seconds, replaced by microphoneHoldTime when the config has
                // a spot voice.
                long minValidTime = 2L;
                PageConfig config = page.pageConfig;
                SpotVoice spotVoice;
                if (config != null && (spotVoice = config.spotVoice) != null) {
                    minValidTime = spotVoice.microphoneHoldTime;
                }
                // The test is strict: with a threshold of 2, a 3 s recording gives error 3 and
                // tip_no_voice, while a 2 s recording gives error 2 and tip_no_short_voice.
                if (minValidTime < time) {
                    page.onError(3);
                    tipName = "tip_no_voice";
                } else {
                    page.onError(2);
                    tipName = "tip_no_short_voice";
                }
                break;
            // 验证中
            case 6001:
                tipName = "tip_verify";
                break;
            case 2004:
                ToastUtil.show("请先关闭代理，再进行朗读");
                break;
        }
        if (tipName != null) {
            TipTextBinder.applyTip(page.tipView, page.adDetail, tipName);
        }
    }

    public TextView tipView;
    public XfermodeTextView textView;
    public View pulseView;
    public View closeView;
    public XlxVoiceCustomVoiceImage voiceImage;
    public VoiceSession recorder;

    public void setCallback(ReadingCallback callback) {
        this.callback = callback;
    }

    @Override
    public void start(Step.ChainCallback callback) {
        // Assumes the callback is a LandingStateImpl, whose shared FlowState supplies the page
        // config.
        pageConfig = ((LandingStateImpl) callback).state.pageConfig;

        // 页面展示上报
        Map<String, Object> map = new HashMap<>();
        map.put("reading_type", 0);
        EventReporter.reportWithData("reading_page_view", map);
        voiceImage.setRecordListener(new ReadingVoiceListener(this));

        recorder.adDetail = adDetail;
        // The chain callback is handed to ChainVoiceListener, which advances the chain only after
        // a successful recognition.
        recorder.listener = new ChainVoiceListener(this, callback);
    }

    /** 朗读文案逐行高亮动画，结束后开始播放接口返回的音频，监听播放完成后进入下一步 */
    public final void highlightReadText(Step.ChainCallback callback, String voicePath) {
        // textView must already have a layout, because its line bounds are read below.
        textView.setVisibility(View.VISIBLE);
        pulseView.setVisibility(View.INVISIBLE);
        XfermodeTextView.OnFinishListener listener = () -> onReadingSuccess(voicePath, callback);
        // Segments from an earlier run are cleared so that no line is added twice.
        textView.segments.clear();
        // 记录每一行的区域、行号和字符数
        for (int i = 0; i < textView.getLayout().getLineCount(); i++) {
            Rect rect = new Rect();
            textView.getLayout().getLineBounds(i, rect);
            // Line bounds are relative to the layout; adding the top padding moves them into view
            // coordinates, so a line top of 0 with 12 px of padding becomes 12.
            rect.top += textView.getTotalPaddingTop();
            rect.bottom += textView.getTotalPaddingTop();
            // The character count is end minus start; a line from offset 10 to 24 gives 14.
            textView.segments.add(textView.new Segment(rect, i,
                    textView.getLayout().getLineEnd(i) - textView.getLayout().getLineStart(i)));
        }
        textView.running = true;
        // The listener is assigned before playSegments, so the end event is not missed.
        textView.listener = listener;
        textView.playSegments();
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void cancel() {
        // Cancelling the step stops recording; pause and resume do nothing here.
        recorder.stopVoice();
    }

    /**
     * The error codes that reach the host are 2 and 3 from showTipForCode and 4 from
     * ChainVoiceListener.onFail.
     */
    public interface ReadingCallback {

        void onRecordStart();

        void onRecordEnd();

        void onError(int errorCode);
    }
}
