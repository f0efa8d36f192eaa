/*
 * Each run reads the player position and duration, writes the remaining whole seconds to the
 * page's countdown view, and reveals the skip button once enough time has been played.
 */
package com.meltara.speech.videopage;

import android.view.View;

import com.meltara.speech.util.HighlightTextUtils;
import com.meltara.speech.voicereadsdk.component.media.video.ExoVideoPlayer;

public class ProgressUpdater implements Runnable {
    public final VideoPageController page;

    public ProgressUpdater(VideoPageController page) { this.page = page; }

    @Override
    public void run() {
        VideoPageController page = this.page;

        long position = ((ExoVideoPlayer) page.videoComponent).player.getCurrentPosition();
        // A non-positive duration skips the update. Example: duration 30000 ms at position 12500
        // gives 12 seconds played and 17 left, both truncated. With minSkipSeconds 5, skip appears
        // from position 6000, because the test is strictly greater than.
        if (((ExoVideoPlayer) page.videoComponent).player.getDuration() > 0) {
            int playedSeconds = (int) (position / 1000);
            int countDownSec = (int) ((((ExoVideoPlayer) page.videoComponent).player.getDuration() - position) / 1000);

            // 更新最新的倒计时
            HighlightTextUtils.setHighlightText(page.countdownView,
                 countDownSec + page.countdownPrefix,
                 page.countdownSuffix, "#FFE556");

            // 播放时间大于最小观看时长，展示跳过按钮
            if (page.skipView.getVisibility() != View.VISIBLE && playedSeconds > page.minSkipSeconds) {
                page.skipView.setVisibility(View.VISIBLE);
            }
        }
    }
}
