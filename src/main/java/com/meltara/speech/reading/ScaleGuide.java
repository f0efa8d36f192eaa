/*
 * Chain step that drops a speech bubble in, plays guide audio and runs a tip animation. It
 * proceeds only after both the audio and the animations have finished, or when a 20 s timeout
 * fires. start positions and scales the bubble, arms the timeout, attaches an audio listener,
 * loads the audio and starts a 500 ms bounce. ScaleGuideEndListener runs the tip and pulse
 * animations after the bounce, and ScaleGuideFinishListener reports when they end. Audio end and
 * animation end each call tryFinish, which uses firstEventSeen to count the two.
 */
package com.meltara.speech.reading;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.animation.BounceInterpolator;

import com.meltara.speech.anim2.LandingStateImpl;
import com.meltara.speech.anim2.Step;
import com.meltara.speech.player.PlayerListener;
import com.meltara.speech.player.VoicePlayer;
import com.meltara.speech.util.DensityUtils;
import com.meltara.speech.voicereadsdk.R;

public class ScaleGuide implements Step {

    public Activity activity;

    public VoicePlayer audioPlayer;

    public String audioUrl;

    public View bubbleView;

    public View tipView;

    public View iconView;

    public View tailView;

    public Handler handler;

    public View badgeView;

    public Runnable hideRunnable;

    public boolean firstEventSeen = false;

    public Step.ChainCallback chainCallback;

    public ScaleGuide(Activity activity, View bubbleView, View tipView, View iconView, View badgeView, View tailView, VoicePlayer voicePlayer, String audioUrl) {
        this.activity = activity;
        this.bubbleView = bubbleView;
        this.audioPlayer = voicePlayer;
        this.audioUrl = audioUrl;
        this.tipView = tipView;
        this.iconView = iconView;
        this.badgeView = badgeView;
        this.tailView = tailView;
    }

    /**
     * Removes the timeout and detaches the listener before stopping, so a cancelled guide gets no
     * completion call from either.
     */
    @Override
    public void cancel() {
        // handler is created in start, so cancel must only be called after start has run.
        this.handler.removeCallbacks(this.hideRunnable);
        this.audioPlayer.setListener(null);
        this.audioPlayer.stop();
    }

    // Called on audio end, animation end and timeout; proceeds on the second call.
    public final void tryFinish() {
        // Once this proceeds, the flag stays false, so one later call only sets it again.
        if (this.firstEventSeen) {
            this.handler.removeCallbacks(this.hideRunnable);
            this.firstEventSeen = false;
            this.tipView.setVisibility(View.INVISIBLE);
            ((LandingStateImpl) this.chainCallback).proceed();
        } else {
            this.firstEventSeen = true;
        }
    }

    @Override
    public void pause() {
        // Only the audio is paused; the animations and the 20 s timeout keep running.
        this.audioPlayer.pause();
    }

    @Override
    public void resume() {
        this.audioPlayer.play();
    }

    @Override
    public void start(Step.ChainCallback chainCallback) {
        this.bubbleView.setVisibility(View.VISIBLE);
        this.bubbleView.setAlpha(1.0f);
        this.bubbleView.setScaleX(1.2f);
        this.bubbleView.setScaleY(1.2f);
        // The bubble starts enlarged to 1.2x and offset down by the dp_30 dimension; the bounce
        // below moves it 60 dp further down.
        this.bubbleView.setTranslationY(activity.getResources().getDimension(R.dimen.xlx_voice_dp_30));
        this.handler = new Handler();
        this.chainCallback = chainCallback;
        this.audioPlayer.setListener(new PlayerListener() {
            @Override
            public void onStopped() {
                ScaleGuide.this.tryFinish();
            }

            @Override
            public void onError() {
            }
        });
        Runnable runnable = () -> {
            // Setting the flag first makes tryFinish proceed immediately, whichever events have
            // already arrived.
            firstEventSeen = true;
            tryFinish();
        };
        this.hideRunnable = runnable;
        this.handler.postDelayed(runnable, 20000L);
        this.audioPlayer.load(this.audioUrl);
        float translationY = this.bubbleView.getTranslationY();
        ObjectAnimator ofFloat = ObjectAnimator.ofFloat(this.bubbleView, "translationY", translationY, translationY + DensityUtils.dp2px(60.0f));
        ofFloat.setDuration(500L);
        ofFloat.setInterpolator(new BounceInterpolator());
        ofFloat.addListener(new ScaleGuideEndListener(this));
        ofFloat.start();
    }
}
