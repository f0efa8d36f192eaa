/*
 * Final landing action that picks where the user goes after reading and then advances the chain. A
 * page config from the flow state with useWebLanding set to 1 plays the helper's slide-out. If
 * there is no such config, and the ad has no app info or its show type is not "sdk", the ad mode
 * decides: mode 1 or 6 launches the matching landing activity and finishes this one, and any other
 * mode plays the slide-out. Ads with "sdk" app info open the app-info activity. The chain proceeds
 * in every branch.
 */
package com.meltara.speech.reading;

import android.app.Activity;
import android.text.TextUtils;

import com.meltara.speech.anim2.LandingActionBase;
import com.meltara.speech.anim2.FlowState;
import com.meltara.speech.anim2.LandingStateImpl;
import com.meltara.speech.anim2.Step;
import com.meltara.speech.media.LandingHelper;
import com.meltara.speech.voicereadsdk.bean.resp.AdvertAppInfo;
import com.meltara.speech.voicereadsdk.bean.resp.PageConfig;
import com.meltara.speech.voicereadsdk.bean.resp.SingleAdDetailResult;
import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoiceAppInfoActivity;
import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoiceClockLandingActivity;
import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoiceFuzzyLandingActivity;

public class LandingJumpState extends LandingActionBase {

    public final Activity activity;
    public final SingleAdDetailResult adDetail;

    public final LandingHelper landingHelper;

    public boolean hasAppInfo;

    public boolean isClockLanding;

    public String adShowType;

    public LandingJumpState(Activity activity, SingleAdDetailResult singleAdDetailResult, LandingHelper landingHelper) {
        this.activity = activity;
        this.adDetail = singleAdDetailResult;
        AdvertAppInfo advertAppInfo = singleAdDetailResult.advertAppInfo;
        // advertAppInfo must be non-null, because it is dereferenced here.
        this.hasAppInfo = advertAppInfo.hasAdvertAppInfo;
        this.isClockLanding = singleAdDetailResult.mode == 1;
        this.adShowType = advertAppInfo.adAppInfoShowType;
        this.landingHelper = landingHelper;
    }

    @Override
    public void start(Step.ChainCallback chainCallback) {
        FlowState flowState = ((LandingStateImpl) chainCallback).state;
        PageConfig pageConfig = flowState.pageConfig;
        if (pageConfig != null && pageConfig.useWebLanding == 1) {
            this.landingHelper.playSlideOutAndShow();
        } else if (!this.hasAppInfo || !TextUtils.equals(this.adShowType, "sdk")) {
            // This branch also runs when the show type is null, because TextUtils.equals(null,
            // "sdk") is false.
            if (this.isClockLanding) {
                SpeechVoiceClockLandingActivity.launch(this.activity, this.adDetail, flowState.overPageResult);
                // finish runs after launch, so the new activity replaces this one; the chain still
                // proceeds after this.
                this.activity.finish();
            } else {
                SingleAdDetailResult singleAdDetailResult = this.adDetail;
                if (singleAdDetailResult.mode == 6) {
                    SpeechVoiceFuzzyLandingActivity.launch(this.activity, singleAdDetailResult, flowState.overPageResult);
                    this.activity.finish();
                } else {
                    this.landingHelper.playSlideOutAndShow();
                }
            }
        } else {
            // Unlike the two landing-activity branches, this one does not finish the current
            // activity.
            SpeechVoiceAppInfoActivity.start(this.activity, this.adDetail, false);
        }
        ((LandingStateImpl) chainCallback).proceed();
    }
}
