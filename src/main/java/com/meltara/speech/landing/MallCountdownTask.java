/*
 * Performs one tick of the mall video's countdown: it reads the player position, shows the whole
 * seconds left until minDuration, and changes the skip controls by threshold. Once playback
 * reaches minDuration it stops the activity's countdown handler, hides the countdown and divider,
 * shows the skip text and opens the exit dialog; from showBtnTime on it only reveals the skip text
 * and divider early. Each run does one check, so the display changes only as often as the task is
 * run.
 */
package com.meltara.speech.landing;

import android.view.View;

import com.meltara.speech.voicereadsdk.component.media.video.ExoVideoPlayer;
import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoiceMallLandingActivity;

import java.math.BigDecimal;

public class MallCountdownTask implements Runnable {
    public final SpeechVoiceMallLandingActivity activity;
    public final BigDecimal minDuration;
    public final BigDecimal showBtnTime;

    public MallCountdownTask(SpeechVoiceMallLandingActivity activity, BigDecimal minDuration, BigDecimal showBtnTime) {
        this.activity = activity;
        this.minDuration = minDuration;
        this.showBtnTime = showBtnTime;
    }

    @Override
    public void run() {
        // The cast requires the activity's player to be an ExoVideoPlayer; any other type throws
        // ClassCastException here.
        ExoVideoPlayer player = (ExoVideoPlayer) activity.videoPlayer;
        // 当前播放进度（秒）
        BigDecimal playedSeconds = new BigDecimal(player.player.getCurrentPosition())
                .divide(new BigDecimal(1000), 3, BigDecimal.ROUND_HALF_UP);
        // For example, a position of 12345 ms gives playedSeconds = 12.345. With minDuration at 15
        // this leaves 2.655, shown as "2S" because intValue truncates.
        BigDecimal countDown = minDuration.subtract(playedSeconds);
        activity.countDownText.setText(countDown.intValue() + "S");
        // The minDuration test comes first, so once both thresholds are passed only the finish
        // path runs; with showBtnTime 5 and minDuration 15, a position of 16 s takes the finish
        // path and not just the button path.
        if (playedSeconds.compareTo(minDuration) >= 0) {
            activity.countDownHandler.stop();
            activity.dividerLine.setVisibility(View.GONE);
            activity.countDownText.setVisibility(View.GONE);
            activity.skipText.setVisibility(View.VISIBLE);
            activity.showExitDialog();
        } else if (playedSeconds.compareTo(showBtnTime) >= 0) {
            activity.skipText.setVisibility(View.VISIBLE);
            activity.dividerLine.setVisibility(View.VISIBLE);
        }
    }
}
