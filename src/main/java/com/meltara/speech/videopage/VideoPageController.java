/*
 * Runs the video step of a flow. start takes the FlowState from the LandingStateImpl callback,
 * sets up the views and a player listener, schedules ProgressUpdater after 100 ms and starts
 * playback. When playback stops, or skip is tapped with skipType 2, onVideoComplete runs and then
 * proceed on the callback. Any other skipType calls finishAll instead. onVideoComplete detaches
 * the listener, may show a retry-install dialog, stops the timer and hides the countdown views.
 * pause, resume and cancel act on the player directly, and cancel also stops the timer.
 */
package com.meltara.speech.videopage;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.meltara.speech.analytics.EventReporter;
import com.meltara.speech.anim2.FlowState;
import com.meltara.speech.anim2.LandingStateImpl;
import com.meltara.speech.anim2.Step;
import com.meltara.speech.anim2.Step.ChainCallback;
import com.meltara.speech.player.PlayerEventListener;
import com.meltara.speech.player.PlayerListener;
import com.meltara.speech.util.ActivityStack;
import com.meltara.speech.util.DelayedTaskHandler;
import com.meltara.speech.util.LoopTask;
import com.meltara.speech.util.RetryInstallDialog;
import com.meltara.speech.voicereadsdk.component.media.video.ExoVideoPlayer;
import com.meltara.speech.voicereadsdk.component.media.video.VideoPlayer;

import java.util.Collections;

public class VideoPageController implements Step {

    /**
     * 页面要展示的倒计时
     */
    public TextView countdownView;

    /**
     * 跳过按钮
     */
    public TextView skipView;

    /**
     * 倒计时前缀
     */
    public String countdownPrefix = "";

    /**
     * 倒计时后缀
     */
    public String countdownSuffix = "";

    /**
     * 跳过类型
     * 1：关闭广告，2：跳过
     */
    public int skipType;

    /**
     * 最小停留时间
     */
    public final int minSkipSeconds;

    /**
     * 倒计时定时器
     */
    public DelayedTaskHandler timer;

    /**
     * 播放器实例
     */
    public VideoPlayer videoComponent;

    /**
     * 当前流程状态
     */
    public FlowState flowState;

    /**
     * 播放监听
     */
    public PlayerListener playListener;

    /**
     * 复选框
     */
    public CheckBox checkBox;

    /**
     * 页面类型
     */
    public int pageType;

    /**
     * minPlaySeconds is stored as minSkipSeconds, the whole seconds that ProgressUpdater must see
     * exceeded before it shows skip.
     */
    public VideoPageController(TextView countdownView, TextView skipView, CheckBox checkBox,
                               String countdownPrefix, String countdownSuffix,
                               int skipType, int minPlaySeconds, VideoPlayer videoPlayer,
                               int pageType) {
        this.countdownView = countdownView;
        this.skipView = skipView;
        this.countdownPrefix = countdownPrefix;
        this.countdownSuffix = countdownSuffix;
        this.skipType = skipType;
        this.minSkipSeconds = minPlaySeconds;
        this.videoComponent = videoPlayer;
        this.checkBox = checkBox;
        this.pageType = pageType;
    }

    /**
     * 跳过按钮点击
     */
    private void onSkipClick(ChainCallback callback, View v) {

        // Stays 0 for skip and becomes 1 for close. This is the skiptype value reported at the
        // end.
        int type = 0;
        if (skipType == 2) {
            // 跳过

            // 清除播放监听
            ExoVideoPlayer videoPlayer = (ExoVideoPlayer) videoComponent;
            // Clearing the inner listener before stop() keeps onStopped from running
            // onVideoComplete and proceed a second time. If no event listener exists, one with a
            // null inner listener is attached instead.
            if (videoPlayer.playerEventListener != null) {
                videoPlayer.playerEventListener.playerListener = null;
            } else {
                videoPlayer.playerEventListener = new PlayerEventListener(null);
                videoPlayer.player.addListener(videoPlayer.playerEventListener);
            }
            // 停止播放器
            ((ExoVideoPlayer) videoComponent).player.stop();

            // 播放完成
            onVideoComplete();

            ((LandingStateImpl) callback).proceed();
        } else {
            type = 1;
            // 关闭广告
            ActivityStack.InstanceHolder.INSTANCE.finishAll();
        }

        // Reported in both branches, and in the close branch only after finishAll() has run.
        EventReporter.reportWithData("videoapp_skip_click", Collections.singletonMap("skiptype", Integer.valueOf(type)));
    }

    @Override
    public void start(ChainCallback callback) {
        // The callback must be a LandingStateImpl. flowState is read in onVideoComplete, so start
        // has to run first.
        flowState = ((LandingStateImpl) callback).state;
        // setupView needs the callback because both the skip click and the stop listener call
        // proceed on it.
        setupView(callback);

        // 延迟 100 毫秒后开始更新倒计时
        DelayedTaskHandler handler = new DelayedTaskHandler();
        timer = handler;
        ProgressUpdater updater = new ProgressUpdater(this);
        LoopTask task = new LoopTask(handler, updater);
        handler.pendingTask = task;
        // The first progress update runs 100 ms after start. The handler is kept in timer so that
        // onVideoComplete and cancel can stop it.
        handler.postDelayed(task, 100L);

        // 开始播放视频
        ((ExoVideoPlayer) videoComponent).player.play();

        // pageType goes out with this event and with video_complete, so both can be matched per
        // page type.
        EventReporter.reportWithData("videoapp_page_view", Collections.singletonMap("page_type", Integer.valueOf(pageType)));
    }

    /**
     * 初始化界面
     */
    public void setupView(ChainCallback callback) {
        checkBox.setVisibility(View.VISIBLE);
        countdownView.setVisibility(View.VISIBLE);
        // Skip starts gone, and only ProgressUpdater reveals it. Its label is close for 1, skip
        // for 2 and empty otherwise, while onSkipClick treats every value other than 2 as close.
        skipView.setVisibility(View.GONE);
        // 初始化跳过按钮
        skipView.setText(skipType == 1 ? " | 关闭" : skipType == 2 ? " | 跳过" : "");
        // 点击事件
        skipView.setOnClickListener(v -> onSkipClick(callback, v));

        // 播放结束自动跳转
        PlayerListener listener = new PlayerListener() {
            @Override
            public void onError() {
            }

            @Override
            public void onStopped() {
                onVideoComplete();
                ((LandingStateImpl) callback).proceed();
            }
        };
        // Kept so that onVideoComplete can check whether the attached event listener still carries
        // this listener.
        playListener = listener;
        // 设置构造的播放监听
        ExoVideoPlayer videoPlayer = (ExoVideoPlayer) videoComponent;
        // An existing PlayerEventListener is reused by swapping its inner listener, so this code
        // never adds a second one to the player.
        if (videoPlayer.playerEventListener != null) {
            videoPlayer.playerEventListener.playerListener = listener;
        } else {
            videoPlayer.playerEventListener = new PlayerEventListener(listener);
            videoPlayer.player.addListener(videoPlayer.playerEventListener);
        }
    }

    /**
     * 播放结束
     */
    public void onVideoComplete() {
        // 销毁播放监听
        ExoVideoPlayer videoPlayer = (ExoVideoPlayer) videoComponent;
        PlayerEventListener eventListener = videoPlayer.playerEventListener;
        // The event listener is removed only while it still holds playListener. After a type-2
        // skip its inner listener is null, so it stays attached to the player.
        if (eventListener != null && eventListener.playerListener == playListener) {
            videoPlayer.player.removeListener(eventListener);
            videoPlayer.playerEventListener = null;
        }

        // 展示安装确认弹窗
        if (flowState.retryInstallResult != null && flowState.retryInstallResult.getPromptTiming() == 2) {
            // The retry-install dialog appears only for prompt timing 2, using the countdown view
            // and its context.
            RetryInstallDialog.showRetryInstall(countdownView.getContext(), flowState.retryInstallResult, countdownView);
        }

        if (timer != null) {
            timer.stop();
        }
        // Nulled after stopping, so a later cancel finds no timer to stop a second time.
        timer = null;

        EventReporter.reportWithData("video_complete", Collections.singletonMap("page_type", Integer.valueOf(pageType)));

        // 隐藏倒计时和跳过按钮
        skipView.setVisibility(View.GONE);
        // INVISIBLE keeps the space of the countdown and checkbox in the layout, while skip is
        // fully GONE.
        countdownView.setVisibility(View.INVISIBLE);
        checkBox.setVisibility(View.INVISIBLE);
    }

    @Override
    public void pause() {
        ((ExoVideoPlayer) videoComponent).player.pause();
    }


    @Override
    public void resume() {
        // Starts playback only when the video is not already playing, so repeated resume calls
        // leave a running video alone.
        if (!((ExoVideoPlayer) videoComponent).player.isPlaying()) {
            ((ExoVideoPlayer) videoComponent).player.play();
        }
    }

    @Override
    public void cancel() {
        // Tears down the timer the same way onVideoComplete does, but leaves the player listener
        // in place.
        if (timer != null) {
            timer.stop();
        }
        timer = null;
        // 停止播放视频
        ((ExoVideoPlayer) videoComponent).player.stop();
    }
}
