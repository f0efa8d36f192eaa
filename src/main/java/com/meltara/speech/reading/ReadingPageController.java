/*
 * Drives the audio reading page as one chain step. start takes the shared FlowState, shows the
 * first tip and the skip control, then picks one of three paths. With no audio it finishes after 5
 * s. It may ask about the volume through showVolumeDialog. Otherwise it raises the volume and
 * calls startTicker, which loads the audio and schedules a ProgressTicker that reads and updates
 * this controller's fields. The page ends through the player's onStopped, the skip button or
 * finishPage, each running resetPage then proceeding the chain.
 */
package com.meltara.speech.reading;

import android.media.AudioManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.meltara.speech.adapter.PosterItem;
import com.meltara.speech.anim2.FlowState;
import com.meltara.speech.anim2.LandingStateImpl;
import com.meltara.speech.anim2.Step;
import com.meltara.speech.anim2.Step.ChainCallback;
import com.meltara.speech.dialog.BaseDialog;
import com.meltara.speech.dialog.MicPermissionDialog;
import com.meltara.speech.player.PlayerListener;
import com.meltara.speech.player.VoicePlayer;
import com.meltara.speech.util.ActivityStack;
import com.meltara.speech.util.DelayedTaskHandler;
import com.meltara.speech.util.LoopTask;
import com.meltara.speech.analytics.EventReporter;
import com.meltara.speech.util.RetryInstallDialog;
import com.meltara.speech.volume.VolumeController;
import com.meltara.speech.voicereadsdk.bean.resp.AdAppIntroduceInfoList;
import com.meltara.speech.voicereadsdk.bean.resp.PageConfig;
import com.meltara.speech.voicereadsdk.bean.resp.RetryInstallResult;
import com.meltara.speech.voicereadsdk.bean.resp.VolumeAdjusting;

import java.util.Collections;
import java.util.List;

/**
 * 控制朗读页面的显示、文案切换及播放器回调。
 */
public class ReadingPageController implements Step {

    /**
     * Audio length in milliseconds; ProgressTicker subtracts the player position from it.
     */
    public final int totalTime;
    /**
     * Seconds of playback after which ProgressTicker shows the skip view.
     */
    public final int tipShowTime;
    public final VoicePlayer player;
    public final VolumeController audioHelper;
    public final String audioUrl;

    /**
     * With 1 the label reads close, and a tap finishes all activities. With 2 it reads skip, and a
     * tap ends just this step. Any other value gives an empty label and takes the close path on
     * tap.
     */
    public int skipType;

    public final PosterItem posterAdapter;

    public RecyclerView recyclerView;

    public TextView skipView;

    public TextView tipView;

    /**
     * Index of the next tip for ProgressTicker; showPage sets it back to 0.
     */
    public int tipIndex;

    /**
     * Volume from before this page changed it, or -1 when there is nothing to restore; resetPage
     * writes it back to STREAM_MUSIC.
     */
    public int savedVolume = -1;

    public List<AdAppIntroduceInfoList> introduceList;

    public TextView countView;

    /**
     * Holds either the 5 s finish task or the tick loop; cancel and resetPage both stop it.
     */
    public DelayedTaskHandler tickTask;

    public String countdownPrefix = "";

    public String countdownSuffix = "";

    public FlowState pageData;
    public PageConfig pageConfig;

    public ReadingPageController(RecyclerView recyclerView,
                                 TextView countView,
                                 TextView skipView,
                                 TextView tipView,
                                 String countdownPrefix,
                                 String countdownSuffix,
                                 int totalTime,
                                 int skipType,
                                 int tipShowTime,
                                 List<AdAppIntroduceInfoList> introduceList,
                                 PosterItem posterAdapter,
                                 VoicePlayer player,
                                 VolumeController audioHelper,
                                 String audioUrl) {
        this.recyclerView = recyclerView;
        this.countView = countView;
        this.skipView = skipView;
        this.tipView = tipView;

        this.countdownPrefix = countdownPrefix;
        this.countdownSuffix = countdownSuffix;
        this.totalTime = totalTime;
        this.tipShowTime = tipShowTime;
        this.skipType = skipType;
        this.introduceList = introduceList;
        this.posterAdapter = posterAdapter;

        this.player = player;
        this.audioHelper = audioHelper;
        this.audioUrl = audioUrl;
    }

    /**
     * Tip 0 appears right away. Because tipIndex returns to 0, ProgressTicker sets the same text
     * again when tip 0's time line is reached, without scrolling.
     */
    public void showPage(final ChainCallback cb) {
        if (introduceList != null && introduceList.size() > 0) {
            tipView.setText(introduceList.get(0).text);
        }

        tipView.setVisibility(View.VISIBLE);
        tipView.setSelected(true);
        // Stays hidden until ProgressTicker passes tipShowTime.
        skipView.setVisibility(View.GONE);

        String skipText = "";
        if (skipType == 1) {
            skipText = " | 关闭";
        } else if (skipType == 2) {
            skipText = " | 跳过";
        }
        skipView.setText(skipText);
        skipView.setOnClickListener(view -> onSkipClick(cb, view));

        player.setListener(new PlayerListener() {
            @Override
            public void onError() {
            }

            @Override
            public void onStopped() {
                //播放结束 关闭页面
                resetPage();
                ((LandingStateImpl) cb).proceed();
            }
        });

        tipIndex = 0;
    }

    /**
     * Reports skiptype 0 for the in-step skip and 1 for the close path.
     */
    private void onSkipClick(final ChainCallback cb, View view) {
        int clickSkipType = 0;
        if (skipType == 2) {
            // The listener is detached before stopping, so no later onStopped can repeat
            // resetPage and proceed.
            player.setListener(null);
            player.stop();
            resetPage();
            ((LandingStateImpl) cb).proceed();
            clickSkipType = 0;
        } else {
            clickSkipType = 1;
            // The close path calls finishAll on the activity stack instead of resetPage and
            // proceed.
            ActivityStack.InstanceHolder.INSTANCE.finishAll();
        }
        EventReporter.reportWithData("broadcast_skip_click", Collections.singletonMap("skiptype", clickSkipType));
    }

    /**
     * Same teardown as the skip path, used by the timer set when there is no audio.
     */
    private void finishPage(ChainCallback cb) {
        player.setListener(null);
        player.stop();
        resetPage();
        ((LandingStateImpl) cb).proceed();
    }

    @Override
    public void start(final ChainCallback cb) {
        // Assigned first because resetPage and showVolumeDialog read pageData.
        pageData = ((LandingStateImpl) cb).state;
        pageConfig = pageData.pageConfig;
        showPage(cb);

        // An audio URL that is empty or the literal text "null" means there is nothing to play.
        // The page then finishes after 5 seconds, through the tick task so that cancel removes it.
        if (TextUtils.isEmpty(audioUrl) || audioUrl.equals("null")) {
            tickTask = new DelayedTaskHandler();
            tickTask.pendingTask = () -> finishPage(cb);
            tickTask.postDelayed(tickTask.pendingTask, 5000);
            return;
        }

        boolean displayVolumeDialog = false;
        // A zero volume or a missing config always goes to showVolumeDialog, which still decides
        // whether a dialog is really needed.
        if (audioHelper.getVolume() <= 0 || pageConfig == null) {
            displayVolumeDialog = true;
        } else {
            //铃声不是普通模式且配置要求展示时 提示音量不足框
            boolean isRingerNormal = audioHelper.getAudioManager().getRingerMode() == AudioManager.RINGER_MODE_NORMAL;
            if (!isRingerNormal && pageConfig.volumeAdjusting != null && pageConfig.volumeAdjusting.isShow == 1) {
                displayVolumeDialog = true;
            }
        }

        if (displayVolumeDialog) {
            showVolumeDialog();
        } else {
            // The volume is saved even when it is not raised below, so resetPage later writes back
            // the same value.
            savedVolume = audioHelper.getVolume();
            float rate = 0.3F;
            if (pageConfig != null && pageConfig.volumeAdjusting != null) {
                rate = pageConfig.volumeAdjusting.getClientVolumeRate() / 100F;
            }

            // Example: max 15 at rate 0.3 gives 4, since 4.5 is truncated. A volume of 3 is
            // raised, while 4 or more is left alone.
            int curVolume = (int) (audioHelper.getMaxVolume() * rate);
            if (savedVolume < curVolume) {
                audioHelper.setVolumeFraction(rate);
            }

            startTicker();
        }
    }

    /**
     * The tick loop first runs 100 ms from now. The audio is loaded for playback in the same
     * call, so countdown and audio start together.
     */
    public final void startTicker() {
        tickTask = new DelayedTaskHandler();
        tickTask.pendingTask = new LoopTask(tickTask, new ProgressTicker(this));
        tickTask.postDelayed(tickTask.pendingTask, 100L);
        player.load(audioUrl);
    }

    @Override
    public void pause() {
        // Only the player is paused; tickTask is not stopped here.
        player.pause();
    }

    @Override
    public void resume() {
        player.play();
    }

    /**
     * Stops audio, the ticker and a pending finish without resetPage. The volume is not restored and no completion
     * event is reported.
     */
    @Override
    public void cancel() {
        player.setListener(null);
        player.stop();
        if (tickTask != null) {
            tickTask.stop();
        }
        tickTask = null;
    }

    /**
     * Shared end-of-page cleanup for completion, skip and the no-audio path. pageData must
     * already be set by start.
     */
    public void resetPage() {
        RetryInstallResult retryInstallResult = pageData.retryInstallResult;

        // Prompt timing 2 shows the retry-install dialog at the end of the page, attached to the
        // recycler view.
        if (retryInstallResult != null && retryInstallResult.getPromptTiming() == 2)
            RetryInstallDialog.showRetryInstall(recyclerView.getContext(), retryInstallResult, recyclerView);

        if (tickTask != null) {
            tickTask.stop();
        }
        tickTask = null;

        //播放结束 关闭页面
        EventReporter.report("broadcast_complete");
        skipView.setVisibility(View.GONE);
        // INVISIBLE, unlike GONE, keeps the countdown and tip space in the layout.
        countView.setVisibility(View.INVISIBLE);
        tipView.setVisibility(View.INVISIBLE);

        //恢复音量
        if (savedVolume > -1) {
            // Flags 0 restore the volume without showing the system volume UI.
            audioHelper.getAudioManager().setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume, 0);
            // 恢复后重置 防止多次触发
            savedVolume = -1;
        }
    }

    /**
     * Builds a MicPermissionDialog from the configured texts, or from built-in defaults with a 30%
     * rate when there is no VolumeAdjusting. The dialog is shown only when the volume is below the
     * target; otherwise playback starts at once. Every path, including both buttons, ends in
     * startTicker.
     */
    public final void showVolumeDialog() {
        EventReporter.report("voice_regulate_view");
        VolumeAdjusting volumeAdjusting = null;
        if (pageData.pageConfig != null) {
            volumeAdjusting = pageData.pageConfig.volumeAdjusting;
        }

        MicPermissionDialog dialog = new MicPermissionDialog(recyclerView.getContext());

        VolumeAdjusting adjusting = volumeAdjusting;
        if (adjusting == null) {
            adjusting = new VolumeAdjusting(
                    "调节音量",
                    "该广告需要播放声音才能正常浏览，" +
                            " 是否将音量跳高到30%",
                    "确认",
                    "不调整",
                    30,
                    1);
        }

        // Each text is set only when the dialog has that view.
        if (dialog.titleView != null) {
            dialog.titleView.setText(adjusting.getTitle());
        }
        if (dialog.tipView != null) {
            dialog.tipView.setText(adjusting.getTip());
        }
        if (dialog.confirmView != null) {
            dialog.confirmView.setText(adjusting.getBtn());
        }
        if (dialog.cancelView != null) {
            dialog.cancelView.setText(adjusting.getCancelBtn());
        }

        // 目标音量比例
        final float rate;
        // Same rate rule as start: the configured percent divided by 100, or 0.3, which matches
        // the default's 30.
        if (volumeAdjusting != null) {
            rate = volumeAdjusting.getClientVolumeRate() / 100F;
        } else {
            rate = 0.3F;
        }

        dialog.confirmListener = baseDialog -> {
            EventReporter.report("voice_regulate_click");
            // Only confirm records savedVolume. Cancel leaves it unchanged, -1 on a first run, so
            // resetPage restores nothing.
            savedVolume = audioHelper.getVolume();
            audioHelper.setVolumeFraction(rate);
            startTicker();
            ((BaseDialog) baseDialog).dismiss();
        };

        dialog.cancelListener = baseDialog -> {
            EventReporter.report("voice_regulate_abandon_click");
            startTicker();
            ((BaseDialog) baseDialog).dismiss();
        };

        // Example: max 15 at rate 0.3 gives 4. With a silent ringer but volume 10, no dialog
        // appears and the ticker starts. A rate of 0 gives 0, so even a muted device skips the
        // dialog.
        int curVolume = (int) (audioHelper.getMaxVolume() * rate);
        if (audioHelper.getVolume() < curVolume)
            dialog.show();
        else
            startTicker();
    }
}
