/*
 * Runs a voiced, multi-step new-user guide over the reading page as a chain step. start first
 * hides every guide view. When the guide is enabled, it hooks up the close button and the
 * recording widget, then either plays the start-guide audio, whose end calls showFirstStep through
 * FirstStepCallback, or goes straight to showFirstStep. Each step loads its audio and sets the
 * listener for the next step, so the player's single listener marks where the guide is;
 * hideAllViews clears that listener to stop the sequence. The chain proceeds at once and does not
 * wait for the guide.
 */
package com.meltara.speech.reading;

import android.text.TextUtils;
import android.view.View;

import com.meltara.speech.anim2.LandingStateImpl;
import com.meltara.speech.anim2.Step;
import com.meltara.speech.player.PlayerListener;
import com.meltara.speech.player.VoicePlayer;
import com.meltara.speech.util.SpotVoiceTipController;
import com.meltara.speech.util.ThrottledClickListener;
import com.meltara.speech.voicereadsdk.bean.resp.PageConfig;
import com.meltara.speech.voicereadsdk.bean.resp.SingleAdDetailResult;
import com.meltara.speech.voicereadsdk.ui.widget.XlxVoiceCustomVoiceImage;

public class NoviceGuide implements Step {

    public final VoicePlayer audioPlayer;

    public SingleAdDetailResult adResult;

    public View closeView;

    public View thirdStepIcon;

    public View secondStepIcon;

    public View firstStepView;

    public View maskView;

    /**
     * When true, start plays the start-guide audio before step one instead of showing step one
     * directly.
     */
    public boolean hasStartGuide = false;

    public View secondStepView;

    public View startGuideView;

    /**
     * When true, the guide is enabled even if the page config does not ask for the new-user guide.
     */
    public boolean fromClose = false;

    public View stepView;

    public View firstStepIcon;

    public View tipView;
    /**
     * Starts as the constructor value; start replaces it with the flow state's config whenever
     * that config is non-null.
     */
    public PageConfig pageConfig;
    public XlxVoiceCustomVoiceImage voiceImage;

    /**
     * The tip controller argument is not kept.
     */
    public NoviceGuide(boolean hasStartGuide, boolean fromClose, SpotVoiceTipController spotVoiceTipController, View maskView, View firstStepView, View secondStepView, View startGuideView, View stepView, View firstStepIcon, View tipView, View secondStepIcon, View closeView, View thirdStepIcon, XlxVoiceCustomVoiceImage xlxVoiceCustomVoiceImage, VoicePlayer voicePlayer, SingleAdDetailResult singleAdDetailResult, PageConfig pageConfig) {
        this.maskView = maskView;
        this.firstStepView = firstStepView;
        this.secondStepView = secondStepView;
        this.startGuideView = startGuideView;
        this.stepView = stepView;
        this.firstStepIcon = firstStepIcon;
        this.tipView = tipView;
        this.secondStepIcon = secondStepIcon;
        this.closeView = closeView;
        this.thirdStepIcon = thirdStepIcon;
        this.audioPlayer = voicePlayer;
        this.adResult = singleAdDetailResult;
        this.voiceImage = xlxVoiceCustomVoiceImage;
        this.hasStartGuide = hasStartGuide;
        this.fromClose = fromClose;
        this.pageConfig = pageConfig;
    }

    @Override
    public void cancel() {
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void start(Step.ChainCallback chainCallback) {
        PageConfig pageConfig = ((LandingStateImpl) chainCallback).state.pageConfig;
        if (pageConfig != null) {
            this.pageConfig = pageConfig;
        }
        hideAllViews();
        PageConfig config = this.pageConfig;
        // The guide is wired only when fromClose is set or the config asks for the new-user guide.
        // Otherwise start only hides the views and proceeds.
        if (this.fromClose || (config != null && config.spotVoice.showNewUserGuide)) {
            // Close dismisses the whole guide, which also stops any guide audio that is playing.
            this.closeView.setOnClickListener(new ThrottledClickListener() {
                @Override
                public void onThrottledClick(View view) {
                    NoviceGuide.this.hideAllViews();
                }
            });
            // Recording interrupts the guide. Starting a recording hides every guide view and
            // stops the audio, then shows the tip only under the new-user-guide config. Stopping a
            // recording hides the tip, and a permission denial hides everything.
            XlxVoiceCustomVoiceImage.RecordListener listener = new XlxVoiceCustomVoiceImage.RecordListener() {
                @Override
                public void onRecordStart() {
                    NoviceGuide.this.hideAllViews();
                    if (NoviceGuide.this.pageConfig != null && NoviceGuide.this.pageConfig.spotVoice.showNewUserGuide) {
                        NoviceGuide.this.tipView.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onReset() {
                }

                @Override
                public void onRecordStop() {
                    NoviceGuide.this.tipView.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onPermissionDenied() {
                    NoviceGuide.this.hideAllViews();
                }
            };
            // The listener is added to the widget's listeners collection, not set, so any
            // listeners already registered stay in place.
            this.voiceImage.listeners.add(listener);
            if (this.hasStartGuide) {
                // If the start-guide audio is null or empty, nothing is shown and this path never
                // reaches step one.
                if (!TextUtils.isEmpty(this.adResult.startGuideAudio)) {
                    this.maskView.setVisibility(View.VISIBLE);
                    this.startGuideView.setVisibility(View.VISIBLE);
                    this.audioPlayer.load(this.adResult.startGuideAudio);
                    this.audioPlayer.setListener(new FirstStepCallback(this));
                }
            } else if (config != null && config.noviceGuidance == 1) {
                // Without the start-guide audio, step one is shown only when noviceGuidance equals
                // 1.
                showFirstStep();
            }
        }
        ((LandingStateImpl) chainCallback).proceed();
    }

    /**
     * The listener is detached before stop, so no step callback for this audio advances the guide
     * once it is hidden. The three step icons are left as they are.
     */
    public void hideAllViews() {
        this.audioPlayer.setListener(null);
        this.audioPlayer.stop();
        this.maskView.setVisibility(View.INVISIBLE);
        this.firstStepView.setVisibility(View.INVISIBLE);
        this.secondStepView.setVisibility(View.INVISIBLE);
        this.startGuideView.setVisibility(View.INVISIBLE);
        this.stepView.setVisibility(View.INVISIBLE);
        this.tipView.setVisibility(View.INVISIBLE);
        this.closeView.setVisibility(View.INVISIBLE);
    }

    /**
     * Shows step one with its icon and plays that step's audio. When that audio stops, it moves on
     * to step two. If the first-step audio is empty, the method does nothing, and any mask or
     * start-guide view already showing stays visible.
     */
    public final void showFirstStep() {
        if (!TextUtils.isEmpty(this.adResult.firstStepGuideAudio)) {
            // The mask and start-guide view are hidden here because this step can follow the
            // start-guide audio.
            this.maskView.setVisibility(View.INVISIBLE);
            this.startGuideView.setVisibility(View.INVISIBLE);
            this.firstStepView.setVisibility(View.VISIBLE);
            this.stepView.setVisibility(View.VISIBLE);
            this.firstStepIcon.setVisibility(View.VISIBLE);
            this.audioPlayer.load(this.adResult.firstStepGuideAudio);
            this.audioPlayer.setListener(new PlayerListener() {
                @Override
                public void onStopped() {
                    // Step two runs only if its audio is non-empty; otherwise step one stays on
                    // screen and the close view stays hidden.
                    if (!TextUtils.isEmpty(NoviceGuide.this.adResult.secondStepGuideAudio)) {
                        NoviceGuide.this.firstStepView.setVisibility(View.INVISIBLE);
                        NoviceGuide.this.secondStepView.setVisibility(View.VISIBLE);
                        NoviceGuide.this.tipView.setVisibility(View.VISIBLE);
                        NoviceGuide.this.firstStepIcon.setVisibility(View.INVISIBLE);
                        NoviceGuide.this.secondStepIcon.setVisibility(View.VISIBLE);
                        NoviceGuide.this.audioPlayer.load(NoviceGuide.this.adResult.secondStepGuideAudio);
                        // SecondStepCallback swaps in the close view and the third step icon
                        // when this audio completes.
                        NoviceGuide.this.audioPlayer.setListener(new SecondStepCallback(NoviceGuide.this));
                    }
                }

                // A failed audio leaves the guide on its current step.
                @Override
                public void onError() {
                }
            });
        }
    }
}
