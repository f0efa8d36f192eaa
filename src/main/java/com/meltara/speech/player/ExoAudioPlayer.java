/*
 * Plays one audio URL at a time with ExoPlayer behind the VoicePlayer interface. initialize must
 * come first: it releases the player built for an earlier context and builds a new one that plays
 * as soon as it is prepared, so load alone starts playback. setListener attaches a single
 * PlayerEventListener to the player, and later calls only change its target. release acts only for
 * the context passed to initialize.
 */
package com.meltara.speech.player;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;

public class ExoAudioPlayer implements VoicePlayer {
    public SimpleExoPlayer player;
    public Context context;
    public PlayerEventListener listener;
    public AudioAttributes audioAttributes;

    @Override
    public void initialize(Context context) {
        // Reinitializing with any context first releases the old player, since release is called
        // with the stored context.
        if (this.context != null) release(this.context);
        this.context = context;
        // 生成一个audioAttributes实例
        audioAttributes = new AudioAttributes.Builder()
                .setContentType(C.CONTENT_TYPE_MUSIC)//内容类型为音乐
                .setUsage(C.USAGE_MEDIA)//对应的USAGE为媒体播放
                .build();
        player = new SimpleExoPlayer.Builder(this.context).build();
        // false: the player neither requests nor responds to audio focus on its own.
        player.setAudioAttributes(audioAttributes, false);
        // 耳机拔出时不自动暂停
        player.setHandleAudioBecomingNoisy(false);
        // 准备好后自动播放
        player.setPlayWhenReady(true);
    }

    /**
     * 加载播放链接
     *
     * @param voiceUrl 链接
     */
    @Override
    public void load(String voiceUrl) {
        // Stops current playback before the new source replaces it.
        if (player.isPlaying()) player.stop();
        ProgressiveMediaSource mediaSource = null;
        // context is null after release; then no source is built, and a registered listener is
        // told of an error instead.
        if (context != null) {
            DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter.Builder(context).build();
            DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(context, bandwidthMeter,
                    new DefaultHttpDataSourceFactory("exoplayer-codelab", null, 15000,15000, true));
            mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(Uri.parse(voiceUrl));
        }
        if (mediaSource == null) {
            if (listener != null) {
                listener.onPlayerError(ExoPlaybackException.createForUnexpected(new RuntimeException()));
            }
        } else {
            player.setMediaSource(mediaSource);
            // With playWhenReady already true, preparing is enough to start playback once ready.
            player.prepare();
        }
    }

    @Override
    public void setListener(PlayerListener playerListener) {
        // The first non-null listener creates and attaches the wrapper, and a null before that is
        // ignored; later calls, null included, only retarget the attached wrapper.
        if (listener == null) {
            if (playerListener != null)
                player.addListener(listener = new PlayerEventListener(playerListener));
        } else {
            listener.playerListener = playerListener;
        }
    }

    @Override
    public void play() {
        int playbackSuppressionReason = player.getPlaybackSuppressionReason();
        Log.i("MyLogger","playbackSuppressionReason = " + playbackSuppressionReason);
        // Does nothing while already playing or while playback is held back by a transient loss of
        // audio focus.
        if (!player.isPlaying() && playbackSuppressionReason != Player.PLAYBACK_SUPPRESSION_REASON_TRANSIENT_AUDIO_FOCUS_LOSS)
            player.play();
    }

    @Override
    public void stop() {
        if (player.isPlaying()) player.stop();
    }

    @Override
    public void release(Context context) {
        // A call with any other context is ignored, so an earlier owner cannot free the player now
        // in use.
        if (context != this.context) return;
        if (listener != null) {
            player.removeListener(listener);
            listener = null;
        }
        player.release();
        if (this.context != null) this.context = null;
    }

    @Override
    public long getPosition() {
        // Position in milliseconds within the current source.
        return player.getCurrentPosition();
    }

    @Override
    public void pause() {
        if (player.isPlaying()) player.pause();
    }
}
