/*
 * Shows a full-screen landing page for one ad and counts down to a close control. launch passes
 * the ad detail and an optional over-page result as intent extras. onCreate binds the views and
 * wires the countdown. It then renders at once when the over-page result is present, and otherwise
 * requests it by log id with a listener that holds this activity. showLandingInfo fills the texts,
 * icon, background and button, starts an optional guide animation and reports a page view. An
 * install-manager listener lives from onCreate to onDestroy, and back press and the close control
 * share one handler.
 */
package com.meltara.speech.voicereadsdk.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltara.speech.anim.ViewAnimations;
import com.meltara.speech.adapter2.StackActivity;
import com.meltara.speech.analytics.EventReporter;
import com.meltara.speech.common.OverPageRequester;
import com.meltara.speech.landing.FuzzyDownloadListener;
import com.meltara.speech.landing.FuzzyLandingActionClick;
import com.meltara.speech.landing.FuzzyLandingSuccessListener;
import com.meltara.speech.voicereadsdk.R;
import com.meltara.speech.voicereadsdk.bean.resp.OverPageResult;
import com.meltara.speech.voicereadsdk.bean.resp.SingleAdDetailResult;
import com.meltara.speech.voicereadsdk.ui.widget.CountDownTextView;
import com.meltara.speech.voicereadsdk.ui.widget.CountDownView;
import com.meltara.speech.voicereadsdk.ui.widget.DownloadButton;
import com.meltara.speech.util.ActivityStatusBarHelper;
import com.meltara.speech.util.AdClickHandler;
import com.meltara.speech.util.AdSuccessReporter;
import com.meltara.speech.util.AppInstallManager;
import com.meltara.speech.util.ImageLoaderProvider;
import com.meltara.speech.util.ThrottledClickListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SpeechVoiceFuzzyLandingActivity extends StackActivity {

    /**
     * The context must be an Activity: the cast after startActivity is needed for the slide
     * transition and fails for any other context.
     */
    public static void launch(Context context, SingleAdDetailResult detailResult, OverPageResult overPageResult) {
        Intent intent = new Intent(context, SpeechVoiceFuzzyLandingActivity.class);
        // These two keys must match the ones read in onCreate.
        intent.putExtra("data", detailResult);
        intent.putExtra("over_page_data", overPageResult);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.xlx_voice_slide_in_right, R.anim.xlx_voice_slide_out_left);
    }

    public ImageView bgImage;
    public CountDownTextView countDownClose;
    public ImageView adIcon;
    public TextView adName;
    public TextView adContent;
    public DownloadButton downloadButton;
    public ImageView gestureImage;

    /**
     * Read from the intent in onCreate and dereferenced there without a check.
     */
    public SingleAdDetailResult adDetail;
    /**
     * Null when launched without it. showLandingInfo reads it unchecked, so it must be set before
     * that method runs.
     */
    public OverPageResult overPageResult;
    public AppInstallManager installManager;
    public AppInstallManager.InstallListener downloadListener;

    public ViewAnimations.AnimationController guideAnimator;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActivityStatusBarHelper.setTransparent(this);

        setContentView(R.layout.xlx_voice_activity_fuzzy_landing);

        adDetail = getIntent().getParcelableExtra("data");
        overPageResult = getIntent().getParcelableExtra("over_page_data");
        bgImage = findViewById(R.id.xlx_voice_iv_bg);
        countDownClose = findViewById(R.id.xlx_voice_tv_count_down_close);
        adIcon = findViewById(R.id.xlx_voice_detail_ad_icon);
        adName = findViewById(R.id.xlx_voice_tv_ad_name);
        adContent = findViewById(R.id.xlx_voice_tv_ad_content);
        downloadButton = findViewById(R.id.xlx_voice_download_button);
        gestureImage = findViewById(R.id.xlx_voice_iv_gesture);

        // Reaching the end of the countdown reports the ad as a success under its log id.
        countDownClose.setOnCountDownListener(new CountDownView.CountDownListener() {
            @Override
            public void onCountDownFinish() {
                AdSuccessReporter.reportAdSuccess(adDetail.logId);
            }
        });
        // Tapping the countdown view exits through the same handler as onBackPressed, with the
        // same arguments.
        countDownClose.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                AdClickHandler.handleLandingBack(SpeechVoiceFuzzyLandingActivity.this, true, installManager, adDetail);
            }
        });
        // With over-page data already in the intent, the page renders immediately. Otherwise a
        // request is sent by log id, and its listener is handed this activity.
        if (overPageResult != null) {
            showLandingInfo();
        } else {
            OverPageRequester requester = new OverPageRequester();
            requester.requestOverPage(adDetail.logId, new FuzzyLandingSuccessListener(this));
        }
        // adDetail is used here without a null check, so the "data" extra must always be present.
        // The listener added here is removed in onDestroy, which must use the same downloadListener
        // instance.
        installManager = AppInstallManager.getInstance(this, adDetail.adId, adDetail.logId, adDetail.packageName);
        // Kept in a field so that onDestroy can remove this exact instance from the install
        // manager.
        downloadListener = new FuzzyDownloadListener(this);
        installManager.addListener(downloadListener);
        downloadButton.setOnClickListener(new FuzzyLandingActionClick(this));

    }

    @Override
    public void onResume() {
        super.onResume();
        // guideAnimator stays null unless showLandingInfo starts an animation for button type 1
        // or 2, so lifecycle calls check it first.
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

    @Override
    public void onBackPressed() {
        AdClickHandler.handleLandingBack(this, true, installManager, adDetail);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // installManager is only assigned in onCreate, so this relies on onCreate having run to
        // that point.
        installManager.removeListener(downloadListener);
    }

    public final void showLandingInfo() {
        adName.setText(overPageResult.getAdvertName());
        // Wraps the content in curly quotes with spaces, so content Hi is shown as “ Hi ”.
        adContent.setText(String.format("“ %s ”", overPageResult.getAdContent()));
        String adIconUrl = overPageResult.getIconUrl();
        ImageLoaderProvider.getInstance().loadImage(this, adIconUrl, adIcon);

        List<String> packetImgList = adDetail.packetImgList;
        String bgUrl;
        // Uses the last image of packetImgList when it has any, else packetImg. For example, a
        // list [a, b, c] gives c, and a null or empty list falls back to packetImg.
        if (packetImgList == null || packetImgList.isEmpty()) {
            bgUrl = adDetail.packetImg;
        } else {
            bgUrl = packetImgList.get(packetImgList.size() - 1);
        }
        ImageLoaderProvider.getInstance().loadBlurImage(this, bgUrl, 6.0F, bgImage);
        downloadButton.setText(overPageResult.getButtonMsg());
        // The countdown starts from the server-given delay in seconds. Its finish triggers the
        // success report wired in onCreate.
        countDownClose.startCountDownFormat(overPageResult.getDelaySeconds(), "%dS");

        // Type 1 shakes the button, and type 2 shows the gesture image and slides it. Any other
        // value starts no animation and leaves guideAnimator null.
        if (overPageResult.getButtonType() == 1) {
            guideAnimator = ViewAnimations.startRotationShake(downloadButton);
        } else if (overPageResult.getButtonType() == 2) {
            gestureImage.setVisibility(View.VISIBLE);
            guideAnimator = ViewAnimations.startSlide(gestureImage);
        }

        // landing_type is fixed at 2 for this page. The other values come from the over-page
        // result.
        Map<String, Object> data = new HashMap<>();
        data.put("reward", overPageResult.getReward());
        data.put("ad_name", overPageResult.getAdvertName());
        data.put("type", overPageResult.getPageMode());
        data.put("landing_type", 2);
        EventReporter.reportWithData("landing_page_view", data);
    }
}
