/*
 * Wraps an ExoPlayer instance that plays video from the download cache shared with
 * ExoDownloadService, falling back to the network. The constructor builds the read-only cache data
 * source, creates the player and registers a listener. That listener logs state changes and errors
 * and pushes the video's aspect ratio into an optional layout. release detaches any download
 * listener from the shared DownloadManager and any player listener, then frees the player. The
 * nested download listener counts down a preload latch when the download it waits for completes or
 * fails.
 */
package com.meltara.speech.voicereadsdk.component.media.video;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.offline.Download;
import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.android.exoplayer2.scheduler.Requirements;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.video.VideoSize;
import com.meltara.speech.player.PlayerEventListener;
import com.meltara.speech.reading.VideoPreloadCallback;
import com.meltara.speech.util.GsonHolder;
import com.meltara.speech.voicereadsdk.ui.widget.AspectRatioFrameLayout;

public class ExoVideoPlayer implements VideoPlayer {

    /**
     * The Context is kept so release can reach the shared DownloadManager.
     */
    public Context context;
    public SimpleExoPlayer player;
    public DataSource.Factory dataSourceFactory;
    /**
     * Set by other code after it registers this listener with the shared DownloadManager; release
     * removes it from there and clears it.
     */
    public VideoDownloadListener downloadListener;

    /**
     * Set by other code after it adds this listener to the player; release removes it and clears
     * it.
     */
    public PlayerEventListener playerEventListener;
    /**
     * Optional view that receives the aspect ratio; while null, size changes are ignored.
     */
    public AspectRatioFrameLayout aspectRatioLayout;

    public ExoVideoPlayer(Context context) {
        // The cache passed to the data source factory is the one the shared DownloadManager writes
        // into, so a fully downloaded video is read locally. Because the write sink factory is
        // null, streaming from the network never adds data to that cache; only the download
        // service fills it.
        this.context = context;
        /*
         * 策略模式 用 dataSourceFactory 控制播放的策略（ 缓存、非缓存）
         * http网络请求 + simpleCache+ 缓存路径
         */
        dataSourceFactory = new CacheDataSource.Factory()
                // SimpleCache 缓存
                .setCache(ExoDownloadService.components.getCache(context))
                // 开启加载策略, 如果无法从缓存中加载数据, 则使用网络数据
                .setUpstreamDataSourceFactory(ExoDownloadService.components.getUpstreamDataSourceFactory())
                // 关闭缓存写入, 只使用以前的缓存数据, 不更新缓存
                .setCacheWriteDataSinkFactory(null);

        // 创建ExoPlayer示例
        player = new SimpleExoPlayer.Builder(context)
                .setMediaSourceFactory(new DefaultMediaSourceFactory(dataSourceFactory).setLiveTargetOffsetMs(5000))
                .build();

        // 缩放模式
        /*
    VIDEO_SCALING_MODE_SCALE_TO_FIT                =      1
    VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING  =      2
         */
        player.setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);

        //通过监听回调 可以监听缓冲,播放状态，
        player.addListener(new Player.Listener() {
            // These two callbacks only log and do not change any state.
            @Override
            public void onPlaybackStateChanged(int playbackState) {
                Log.i("MyLogger", "onPlaybackStateChanged = " + playbackState);
            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {
                Log.i("MyLogger", "onPlayerError() called with: error = [" + error + "]");
            }

            /**
             * 如果视频加载了 视屏的宽、高 可以通过这个方法获取
             */
            @Override
            public void onVideoSizeChanged(VideoSize videoSize) {
                // Example: a 1920x1080 video with pixelWidthHeightRatio 1.0 gives 1920 * 1.0 /
                // 1080 ≈ 1.78.
                int videoWidth = videoSize.width;
                int videoHeight = videoSize.height;
                // Stays 0 when either dimension is 0, which also keeps the division away from a
                // zero height.
                float widthHeightRatio = 0;

                if (videoWidth != 0 && videoHeight != 0) {
                    widthHeightRatio = videoWidth * videoSize.pixelWidthHeightRatio / videoHeight;
                }

                /*
                  容器控件（FitXY、fitCenter） 调整容器宽高来实现适配缩放
                 */
                if (aspectRatioLayout != null) {
                    // The layout resizes itself to this ratio; a ratio of 0 is passed through
                    // unchanged.
                    aspectRatioLayout.setAspectRatio(widthHeightRatio);
                }
            }
        });
    }

    /**
     * The DownloadManager is shared and outlives this player, so the download listener must be
     * removed from it explicitly or it keeps receiving events. If no manager exists yet,
     * obtainDownloadManager builds one just to remove the listener. The player is released last,
     * and it cannot be used afterwards.
     */
    public void release() {
        if (downloadListener != null) {
            ExoDownloadService.components.obtainDownloadManager(context).
                    removeListener(downloadListener);
            downloadListener = null;
        }
        if (playerEventListener != null) {
            player.removeListener(playerEventListener);
            playerEventListener = null;
        }
        player.release();
    }

    /**
     * Forwards download events to a preload waiter. The stored callback is cast to
     * VideoPreloadCallback, so any other callback type throws ClassCastException once a download
     * completes or fails.
     */
    public static class VideoDownloadListener implements DownloadManager.Listener {

        public VideoPlayerCallback callback;

        public VideoDownloadListener(VideoPlayerCallback callback) {
            this.callback = callback;
        }

        /**
         * Changes in download requirements are ignored.
         */
        @Override
        public void onRequirementsStateChanged(DownloadManager downloadManager, Requirements requirements, int notMetRequirements) {

        }

        @Override
        public void onDownloadChanged(DownloadManager downloadManager,
                                      Download download,
                                      Exception finalException) {
            // Each change to any download is serialized to JSON and logged, whatever its id or
            // state.
            Log.i("MyLogger", "onDownloadChanged = " + GsonHolder.gson.toJson(download));
            // Completed and failed downloads both count down the latch, so a thread waiting on it
            // is released either way; other states leave it alone.
            if (download.state == Download.STATE_COMPLETED) {
                VideoPreloadCallback preloadCallback = (VideoPreloadCallback) callback;
                // Only the download whose request id matches the waiter's downloadId counts;
                // events for other downloads are ignored.
                if (TextUtils.equals(preloadCallback.downloadId, download.request.id)) {
                    preloadCallback.latch.countDown();
                }
            } else if (download.state == Download.STATE_FAILED) {
                VideoPreloadCallback preloadCallback = (VideoPreloadCallback) callback;
                if (TextUtils.equals(preloadCallback.downloadId, download.request.id)) {
                    preloadCallback.latch.countDown();
                }
            }
        }
    }
}
