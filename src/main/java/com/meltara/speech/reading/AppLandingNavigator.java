/*
 * Picks which landing screen to open when the flow reaches this step, using the ad detail held
 * here and the page config and over-page result carried in the chain's FlowState. Branches are
 * checked in order: web landing config, SDK app info page, mode 1, mode 6, then a web page as the
 * default. Every branch except the app info one finishes the current activity. Any Throwable while
 * choosing or launching falls back to the clock landing, and the chain then proceeds in all cases.
 */
package com.meltara.speech.reading;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.meltara.speech.anim2.FlowState;
import com.meltara.speech.anim2.LandingActionBase;
import com.meltara.speech.anim2.LandingStateImpl;
import com.meltara.speech.anim2.Step;
import com.meltara.speech.config.SdkUrls;
import com.meltara.speech.util.GsonHolder;
import com.meltara.speech.voicereadsdk.bean.resp.AdvertAppInfo;
import com.meltara.speech.voicereadsdk.bean.resp.PageConfig;
import com.meltara.speech.voicereadsdk.bean.resp.SingleAdDetailResult;
import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoiceAppInfoActivity;
import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoiceClockLandingActivity;
import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoiceFuzzyLandingActivity;
import com.meltara.speech.voicereadsdk.ui.activity.SpeechWebLocationActivity;

public class AppLandingNavigator extends LandingActionBase {

    public final SingleAdDetailResult detail;
    public Activity activity;

    public AppLandingNavigator(Activity activity, SingleAdDetailResult detail, View flLoading, String logId) {
        this.activity = activity;
        this.detail = detail;
    }

    @Override
    public void start(Step.ChainCallback callback) {
        // The callback must be a LandingStateImpl. Any other ChainCallback makes this cast throw
        // outside the try block, so the chain never proceeds.
        LandingStateImpl chain = (LandingStateImpl) callback;
        FlowState landingData = chain.state;
        try {
            SingleAdDetailResult singleAdDetailResult = detail;
            // 第三方广告（sdk 应用信息页面展示）是否展示应用详情页面
            AdvertAppInfo advertAppInfo = singleAdDetailResult.advertAppInfo;
            boolean hasAdvertAppInfo = advertAppInfo.hasAdvertAppInfo;
            String adAppInfoShowType = advertAppInfo.adAppInfoShowType;
            // 是否闹钟广告跳转
            boolean isClockLanding = singleAdDetailResult.mode == 1;

            // 使用 落地页
            PageConfig pageConfig = landingData.pageConfig;
            // Checked first, so useWebLanding 1 wins over the other cases: an ad with mode 1 and
            // this flag set opens the web page, not the clock landing.
            if (pageConfig != null && pageConfig.useWebLanding == 1) {
                SpeechWebLocationActivity.start(this.activity,
                        SdkUrls.buildUrl(), detail, GsonHolder.gson.toJson(landingData.overPageResult),
                        true);
                activity.finish();
                // 打开了 sdk 应用信息展示页面
            } else if (hasAdvertAppInfo && TextUtils.equals(adAppInfoShowType, "sdk")) {
                // Unlike the other branches, this one leaves the current activity running.
                SpeechVoiceAppInfoActivity.start(activity, detail, false);
            } else if (isClockLanding) {
                // 闹钟落地页
                SpeechVoiceClockLandingActivity.launch(activity, detail, landingData.overPageResult);
                activity.finish();
            } else if (singleAdDetailResult.mode == 6){
                // 模糊落地页
                SpeechVoiceFuzzyLandingActivity.launch(activity, singleAdDetailResult, landingData.overPageResult);
                activity.finish();
            } else {
                SpeechWebLocationActivity.start(this.activity,
                        SdkUrls.buildUrl(), detail, GsonHolder.gson.toJson(landingData.overPageResult),
                        true);
                activity.finish();
            }
        } catch (Throwable e) {
            // 异常显示闹钟落地页
            SpeechVoiceClockLandingActivity.launch(activity, detail, landingData.overPageResult);
            activity.finish();
        }

        // Reached after both the normal path and the fallback path, so the chain advances even
        // when the preferred launch failed.
        chain.proceed();
    }

}
