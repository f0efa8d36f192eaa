/*
 * Shows an ad's icon, name, content and download button, opened by launch with the ad detail and
 * an optional OverPageResult. onCreate prepares the install manager and wires the close
 * countdown's reward report and click. Until an OverPageResult is present, the views stay empty
 * and the countdown does not start, because showLandingInfo does both. That method also attaches
 * the download listener, starts the guide animation and reports the page view. The close button
 * and the back key both go to AdClickHandler.handleLandingBack.
 */
package com.meltara.speech.voicereadsdk.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltara.speech.adapter2.StackActivity;
import com.meltara.speech.analytics.EventReporter;
import com.meltara.speech.anim.ViewAnimations;
import com.meltara.speech.common.OverPageRequester;
import com.meltara.speech.landing.ClockLandingSuccessListener;
import com.meltara.speech.util.ActivityStatusBarHelper;
import com.meltara.speech.util.AdClickHandler;
import com.meltara.speech.util.AdSuccessReporter;
import com.meltara.speech.util.AppInstallManager;
import com.meltara.speech.util.DownloadTextListener;
import com.meltara.speech.util.ImageLoaderProvider;
import com.meltara.speech.util.ThrottledClickListener;
import com.meltara.speech.voicereadsdk.R;
import com.meltara.speech.voicereadsdk.bean.resp.OverPageResult;
import com.meltara.speech.voicereadsdk.bean.resp.SingleAdDetailResult;
import com.meltara.speech.voicereadsdk.ui.widget.CountDownTextView;
import com.meltara.speech.voicereadsdk.ui.widget.CountDownView;

import java.util.HashMap;
import java.util.Map;

/**
 * 闹钟落地页（mode 1），也是选择落地页出错时的兜底页面。
 * 使用传入的结束页数据，没有时按 logId 请求。
 */
public class SpeechVoiceClockLandingActivity extends StackActivity {

    /**
     * overPageResult may be null; onCreate then requests it.
     */
    public static void launch(Activity activity, SingleAdDetailResult detailResult, OverPageResult overPageResult) {
        Intent intent = new Intent(activity, SpeechVoiceClockLandingActivity.class);
        intent.putExtra("single_detail", detailResult);
        intent.putExtra("data", overPageResult);
        activity.startActivity(intent);
        // Called right after startActivity, so the slide transition applies to this launch.
        activity.overridePendingTransition(R.anim.xlx_voice_slide_in_right, R.anim.xlx_voice_slide_out_left);
    }

    public CountDownTextView countDownClose;
    public ImageView adIcon;
    public TextView adName;
    public TextView adContent;
    public TextView downloadText;
    public ImageView gestureImage;

    public SingleAdDetailResult adDetail;
    public OverPageResult overPageResult;
    public AppInstallManager installManager;
    /**
     * Stays null until showLandingInfo runs, which is why onDestroy checks it before removing it.
     */
    public DownloadTextListener downloadListener;

    /**
     * Set only for buttonType 1 or 2; onResume and onPause skip it otherwise.
     */
    public ViewAnimations.AnimationController guideAnimator;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActivityStatusBarHelper.setTransparent(this);

        setContentView(R.layout.xlx_voice_activity_clock_landing);

        adDetail = getIntent().getParcelableExtra("single_detail");
        overPageResult = getIntent().getParcelableExtra("data");
        countDownClose = findViewById(R.id.xlx_voice_tv_count_down_close);
        adIcon = findViewById(R.id.xlx_voice_detail_ad_icon);
        adName = findViewById(R.id.xlx_voice_tv_ad_name);
        adContent = findViewById(R.id.xlx_voice_tv_ad_content);
        downloadText = findViewById(R.id.xlx_voice_tv_download);
        gestureImage = findViewById(R.id.xlx_voice_iv_gesture);

        // Created before the listeners below, because the close click, back key and download
        // listener all use installManager.
        installManager = AppInstallManager.getInstance(this, adDetail.adId, adDetail.logId, adDetail.packageName);

        // 倒计时结束上报奖励成功
        countDownClose.setOnCountDownListener(new CountDownView.CountDownListener() {
            @Override
            public void onCountDownFinish() {
                AdSuccessReporter.reportAdSuccess(adDetail.logId);
            }
        });
        countDownClose.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                // Always passes true as the countdown flag, even before the countdown ends.
                // SpeechVoiceAppInfoActivity instead passes closeButton.finished.
                AdClickHandler.handleLandingBack(SpeechVoiceClockLandingActivity.this, true, installManager, adDetail);
            }
        });
        if (overPageResult != null) {
            showLandingInfo();
        } else {
            // Until the answer arrives, the views stay blank and the countdown has not started, so
            // the reward report cannot fire yet.
            OverPageRequester requester = new OverPageRequester();
            requester.requestOverPage(adDetail.logId, new ClockLandingSuccessListener(this));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (guideAnimator != null) {
            guideAnimator.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (guideAnimator != null) {
            guideAnimator.pause();
        }
    }

    /**
     * Back goes through the same handler as the close button.
     */
    @Override
    public void onBackPressed() {
        AdClickHandler.handleLandingBack(this, true, installManager, adDetail);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (downloadListener != null) {
            installManager.removeListener(downloadListener);
        }
    }

    /**
     * Draws the page from overPageResult; does nothing while it is still missing.
     */
    public final void showLandingInfo() {
        if (overPageResult == null) {
            return;
        }
        adName.setText(overPageResult.getAdvertName());
        adContent.setText(overPageResult.getAdContent());
        ImageLoaderProvider.getInstance().loadImage(this, overPageResult.getIconUrl(), adIcon);

        String buttonMsg = overPageResult.getButtonMsg();
        downloadText.setText(buttonMsg);
        // The listener also makes the text the download button.
        downloadListener = new DownloadTextListener(this, downloadText, installManager, buttonMsg, overPageResult, adDetail);
        installManager.addListener(downloadListener);

        // The countdown starts only here, so the reward report set in onCreate waits for the
        // over-page data. Each value is shown through the pattern %dS, a number followed by S.
        countDownClose.startCountDownFormat(overPageResult.getDelaySeconds(), "%dS");

        // 1 晃动下载按钮，2 显示手势引导
        if (overPageResult.getButtonType() == 1) {
            guideAnimator = ViewAnimations.startRotationShake(downloadText);
        } else if (overPageResult.getButtonType() == 2) {
            // The gesture image is made visible only for type 2; for any other type it keeps its
            // layout visibility.
            gestureImage.setVisibility(View.VISIBLE);
            guideAnimator = ViewAnimations.startSlide(gestureImage);
        }

        // Sent once per showLandingInfo call, with the reward, ad name and page mode taken from
        // overPageResult.
        Map<String, Object> data = new HashMap<>();
        data.put("reward", overPageResult.getReward());
        data.put("ad_name", overPageResult.getAdvertName());
        data.put("type", overPageResult.getPageMode());
        EventReporter.reportWithData("landing_page_view", data);
    }
}
