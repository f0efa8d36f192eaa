/*
 * Defines an abstract Activity that runs a fixed setup sequence in onCreate and leaves the layout,
 * views, helpers, page controller and step chain to subclasses. The sequence sets the layout,
 * stops auto sizing, reads the ad detail, then builds views, voice session, volume controller,
 * player, helpers and controller. Pause and resume go to the page controller, and release() tears
 * everything down on finish or destroy. Two optional network requests are enqueued last.
 */
package com.meltara.speech.adapter2;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.meltara.speech.analytics.LogClient;
import com.meltara.speech.anim2.LandingStateImpl;
import com.meltara.speech.autosize.AutoSizeCompat;
import com.meltara.speech.network.RequestParams;
import com.meltara.speech.player.SdkConfig;
import com.meltara.speech.player.VoicePlayer;
import com.meltara.speech.voice.VoiceRecognizer;
import com.meltara.speech.voice.VoiceResultHandler;
import com.meltara.speech.voice.VoiceSession;
import com.meltara.speech.volume.VolumeController;
import com.meltara.speech.voicereadsdk.bean.resp.SingleAdDetailResult;
import com.meltara.speech.voicereadsdk.entrance.SpeechVoiceSdk;

/**
 * Template page: onCreate runs fixed steps in order, and subclasses supply the layout, views,
 * helpers and step chain.
 */
public abstract class BasePageActivity extends StackActivity {

    /**
     * The session, volume controller and player are created after initViews but before
     * initHelpers, so helpers can use them and views cannot.
     */
    public VoiceSession voiceSession;
    public VolumeController volumeController;
    public VoicePlayer voicePlayer;
    public LandingStateImpl pageController;

    /**
     * This is null when the intent has no "data" extra, and it is passed on to voiceSession.
     */
    public SingleAdDetailResult adDetail;
    /**
     * This flag guards release(), because a finishing page reaches it from both onPause and
     * onDestroy.
     */
    public boolean released = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        AutoSizeCompat.stopAutoSize(this);
        adDetail = getIntent().getParcelableExtra("data");

        if (null != SpeechVoiceSdk.getAdManger().getVoiceAdListener() && shouldNotifyAdShow()) {
            SpeechVoiceSdk.getAdManger().getVoiceAdListener().onAdShow();
        }

        // At this point voiceSession, volumeController and voicePlayer are still null.
        initViews();

        voiceSession = new VoiceSession();
        voiceSession.activity = this;
        voiceSession.recognizer = new VoiceRecognizer();
        voiceSession.recognizer.listener = new VoiceResultHandler(voiceSession);
        voiceSession.recognizer.init(this);
        voiceSession.adDetail = adDetail;

        volumeController = new VolumeController(this);
        // The player comes from SdkConfig rather than being built here, and release() later calls
        // release(this) on it.
        voicePlayer = SdkConfig.getVoicePlayer();
        voicePlayer.initialize(this);

        initHelpers();

        // pageController must be set before onPause, onResume and the callbacks enqueued below,
        // since they all use it.
        pageController = createPageController();
        // The chain is started unless a saved state says it already completed
        if (null == savedInstanceState || !savedInstanceState.getBoolean("STATE_CHAIN_COMPLETE", false)) {
            setupChain();
            pageController.proceed();
        }

        if (shouldRequestPageConfig()) {
            // PageConfigCallback stores the response on pageController.state.
            LogClient.SingletonHolder.instance.service.pageConfig(RequestParams.buildParams(null)).enqueue(new PageConfigCallback(this));
        }

        if (shouldRequestRetryInstall()) {
            LogClient.SingletonHolder.instance.service.installAgain(RequestParams.buildParams(null)).enqueue(new RetryInstallCallback(this));
        }
    }

    public abstract boolean shouldRequestPageConfig();
    public abstract boolean shouldRequestRetryInstall();
    public abstract boolean shouldNotifyAdShow();

    public abstract LandingStateImpl createPageController();
    public abstract int getLayoutId();
    public abstract void initViews();
    public abstract void initHelpers();
    public abstract View getContentView();
    public abstract void setupChain();

    @Override
    public void onPause() {
        super.onPause();
        pageController.pause();
        // A finishing page tears down here instead of waiting for onDestroy.
        if (isFinishing()) {
            release();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        pageController.resume();
    }

    // Back navigation is disabled on these pages
    @Override
    public void onBackPressed() { }

    @Override
    public void onDestroy() {
        super.onDestroy();
        release();
    }

    // Releases the helpers only once
    public final void release() {
        if (!released) {
            voicePlayer.release(this);
            voiceSession.release();
            pageController.cancel();
            released = true;
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Saving this lets a recreated page skip setupChain and proceed once the chain has
        // completed.
        outState.putBoolean("STATE_CHAIN_COMPLETE", pageController.state.completed);
        super.onSaveInstanceState(outState);
    }
}
