/*
 * Opens the mall landing page once a minimum delay and the video download have both settled, or
 * once a cap runs out. start shares a two-count latch. A DelayCountDownTask releases one count
 * after closeTime seconds. Another count is released at once when the download is already
 * completed or failed; otherwise the latch goes to a download listener. A MallJumpTask waits on
 * the latch for at most max(8, closeTime) seconds and then jumps in every case.
 */
package com.meltara.speech.reading;

import android.app.Activity;
import android.content.Intent;

import com.google.android.exoplayer2.offline.Download;
import com.google.android.exoplayer2.offline.DownloadManager;
import com.meltara.speech.anim2.LandingActionBase;
import com.meltara.speech.anim2.LandingStateImpl;
import com.meltara.speech.anim2.Step.ChainCallback;
import com.meltara.speech.util.Md5Util;
import com.meltara.speech.voicereadsdk.bean.resp.SingleAdDetailResult;
import com.meltara.speech.voicereadsdk.component.media.video.ExoDownloadService;
import com.meltara.speech.voicereadsdk.component.media.video.ExoVideoPlayer;
import com.meltara.speech.voicereadsdk.component.media.video.VideoPlayer;
import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoiceMallLandingActivity;

import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * 等待视频下载后跳转商城落地页
 */
public class ReadingDownloadStep extends LandingActionBase {

    /**
     * One pool is shared by every instance. Each start submits two tasks that block for seconds:
     * one sleeps, the other awaits the latch.
     */
    public static final ExecutorService executor = Executors.newCachedThreadPool();

    public Activity activity;

    public VideoPlayer videoPlayer;

    public String videoPath;

    /**
     * The default of 2 is replaced in the constructor by the layer close time, which is used as
     * seconds.
     */
    public int closeTime   = 2;

    public SingleAdDetailResult adDetail;

    public ReadingDownloadStep(Activity activity,
                               SingleAdDetailResult adDetail,
                               VideoPlayer videoPlayer) {
        this.activity = activity;
        this.adDetail = adDetail;
        this.videoPlayer = videoPlayer;
        this.videoPath = adDetail.advertGoods.getVideoPath();
        this.closeTime = adDetail.advertGoods.getLayerCloseTime();
    }

    @Override
    public void start(final ChainCallback cb) {
        // Example: with closeTime 2 and the video already done, both counts are released by about
        // 2 s and the jump happens then. If the download never settles, the jump waits the full 8
        // s cap.
        CountDownLatch latch = new CountDownLatch(2);
        // 跳转最多等待 max(8s, closeTime)
        executor.execute(new MallJumpTask(
                activity,
                adDetail,
                latch,
                Math.max(8, closeTime),
                cb));
        executor.execute(new DelayCountDownTask(latch, closeTime));

        ExoVideoPlayer player = (ExoVideoPlayer) videoPlayer;
        DownloadManager downloadManager = ExoDownloadService.components.obtainDownloadManager(player.context);
        boolean videoDownloaded = false;
        try {
            // Downloads are keyed by the MD5 of the video path, the same id given to
            // VideoPreloadCallback below. An IOException while reading the index leaves
            // videoDownloaded false, so the listener path is taken.
            Download download = downloadManager.getDownloadIndex().getDownload(Md5Util.md5(videoPath));
            if (download != null) {
                // A failed download counts the same as a completed one, so the latch is released
                // instead of running to the cap.
                videoDownloaded = download.state == Download.STATE_COMPLETED
                        || download.state == Download.STATE_FAILED;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (videoDownloaded) {
            latch.countDown();
        } else {
            String downloadId = Md5Util.md5(videoPath);
            VideoPlayer.VideoPlayerCallback callback = new VideoPreloadCallback(downloadId, latch);
            ExoVideoPlayer exoPlayer = (ExoVideoPlayer) videoPlayer;
            DownloadManager manager = ExoDownloadService.components.obtainDownloadManager(exoPlayer.context);
            // The player holds a single download listener. The previous one is removed before the
            // new one is added, so listeners from earlier starts do not pile up on the manager.
            if (exoPlayer.downloadListener != null) {
                manager.removeListener(exoPlayer.downloadListener);
            }
            exoPlayer.downloadListener = new ExoVideoPlayer.VideoDownloadListener(callback);
            manager.addListener(exoPlayer.downloadListener);
        }
    }

    /**
     * 跳回商城计时
     */
    public static class MallJumpTask implements Runnable {
        public Activity activity;
        public SingleAdDetailResult adDetail;
        public CountDownLatch latch;
        public int delaySeconds;
        public ChainCallback chainCallback;

        public MallJumpTask(Activity activity,
                            SingleAdDetailResult adDetail,
                            CountDownLatch latch,
                            int delaySeconds,
                            ChainCallback chainCallback) {
            this.activity = activity;
            this.adDetail = adDetail;
            this.latch = latch;
            this.delaySeconds = delaySeconds;
            this.chainCallback = chainCallback;
        }

        @Override
        public void run() {
            try {
                // The await result is ignored. Whether the latch reached zero, time ran out or the
                // thread was interrupted, finally performs the jump.
                latch.await(delaySeconds, TimeUnit.SECONDS);
            } catch (Exception ignored) {
            } finally {
                jumpToMall();
            }
        }

        /**
         * Called from run on the executor thread. It passes the ad detail as the "data" extra,
         * finishes the current activity and proceeds the chain, which requires chainCallback to be
         * a LandingStateImpl.
         */
        public final void jumpToMall() {
            Intent intent = new Intent(activity, SpeechVoiceMallLandingActivity.class);
            intent.putExtra("data", adDetail);
            activity.startActivity(intent);
            activity.finish();
            ((LandingStateImpl) chainCallback).proceed();
        }
    }

    /**
     * 延时结束后释放一次计数
     */
    public static class DelayCountDownTask implements Runnable {
        public CountDownLatch latch;
        public int delaySeconds;

        public DelayCountDownTask(CountDownLatch latch, int delaySeconds) {
            this.latch = latch;
            this.delaySeconds = delaySeconds;
        }

        @Override
        public void run() {
            try {
                // An interrupt ends the wait early, but finally still releases the count, so the
                // jump is never blocked by this task.
                Thread.sleep(delaySeconds * 1000L);
            } catch (Exception ignored) {
            } finally {
                latch.countDown();
            }
        }
    }
}
