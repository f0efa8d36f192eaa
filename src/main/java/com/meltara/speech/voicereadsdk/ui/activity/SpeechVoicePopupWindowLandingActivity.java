/*
 * Shows an ad landing page. onCreate reads an OverPageResult, a SingleAdDetailResult and an
 * optional poster URL from the launching Intent, then binds the views. When no OverPageResult
 * arrived, it requests one by the ad detail's logId and hands a PopupLandingSuccessListener this
 * activity; otherwise it calls fillPage at once. fillPage copies the result into the texts, the
 * keyword grid and the reward row, and loads the icon and a blurred poster. It also ties the
 * download button to an AppInstallManager through a DownloadTextListener, starts the close
 * countdown and reports a page view. The button animation pauses and resumes with the activity,
 * and the install listener is removed in onDestroy.
 */
package com.meltara.speech.voicereadsdk.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltara.speech.adapter.ReadFirstKeywordItem;
import com.meltara.speech.adapter.RewardProgressItem;
import com.meltara.speech.adapter2.StackActivity;
import com.meltara.speech.analytics.EventReporter;
import com.meltara.speech.anim.ViewAnimations;
import com.meltara.speech.common.OverPageRequester;
import com.meltara.speech.landing.PopupLandingSuccessListener;
import com.meltara.speech.util.AdClickHandler;
import com.meltara.speech.util.AdSuccessReporter;
import com.meltara.speech.util.AppInstallManager;
import com.meltara.speech.util.DownloadTextListener;
import com.meltara.speech.util.ImageLoaderProvider;
import com.meltara.speech.util.ThrottledClickListener;
import com.meltara.speech.voicereadsdk.R;
import com.meltara.speech.voicereadsdk.bean.resp.OverPageResult;
import com.meltara.speech.voicereadsdk.bean.resp.SingleAdDetailResult;
import com.meltara.speech.voicereadsdk.ui.widget.CountDownCloseImg;
import com.meltara.speech.voicereadsdk.ui.widget.XzVoiceRoundImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SpeechVoicePopupWindowLandingActivity extends StackActivity {
    public static int instanceCount;

    public SingleAdDetailResult adDetail;
    public OverPageResult overPageResult;
    public ReadFirstKeywordItem keywordAdapter;
    public RewardProgressItem progressAdapter;
    public RecyclerView progressRecycler;
    public RecyclerView keywordRecycler;
    public XzVoiceRoundImageView adPoster;
    public XzVoiceRoundImageView adIcon;
    public TextView adNameText;
    public TextView downloadText;
    public TextView downloadDescText;
    public CountDownCloseImg closeButton;
    public ViewAnimations.AnimationController buttonAnimator;
    public ImageView gestureImage;
    public DownloadTextListener downloadListener;
    public String posterBg;
    public String buttonMsg;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xlx_voice_activity_popup_window_landing);

        // Either extra may be absent; a null overPageResult picks the request branch below, and a
        // null posterBg makes fillPage fall back to a bundled drawable.
        overPageResult = getIntent().getParcelableExtra("data");
        adDetail = getIntent().getParcelableExtra("single_detail");
        posterBg = getIntent().getStringExtra("poster_bg");
        keywordRecycler = findViewById(R.id.xlx_voice_rv_keyword);
        progressRecycler = findViewById(R.id.xlx_voice_rv_progress);
        adPoster = findViewById(R.id.xlx_voice_detail_ad_poster);
        adIcon = findViewById(R.id.xlx_voice_detail_ad_icon);
        this.adNameText = findViewById(R.id.xlx_voice_tv_ad_name);
        this.downloadText = findViewById(R.id.xlx_voice_tv_download);
        this.downloadDescText = findViewById(R.id.xlx_voice_tv_download_description);
        this.closeButton = findViewById(R.id.xlx_voice_icon_back);
        this.gestureImage = findViewById(R.id.xlx_voice_iv_gesture);
        // adDetail is dereferenced here without a check, so this branch needs the "single_detail"
        // extra to be present.
        if (overPageResult == null) {
            String logId = adDetail.logId;
            OverPageRequester requester = new OverPageRequester();
            requester.requestOverPage(logId, new PopupLandingSuccessListener(this));
        } else {
            fillPage();
        }
    }

    public void fillPage() {
        // Without a result nothing is bound, so downloadListener and buttonAnimator stay null;
        // onResume, onPause and onDestroy all test for that.
        if (overPageResult == null) {
            return;
        }
        buttonMsg = overPageResult.getButtonMsg();
        downloadDescText.setText(overPageResult.getAdContent());
        // sloganType 2 hides the description with INVISIBLE, so its space stays in the layout;
        // every other value shows it.
        if (adDetail.sloganType == 2) {
            downloadDescText.setVisibility(View.INVISIBLE);
        } else {
            downloadDescText.setVisibility(View.VISIBLE);
        }
        downloadText.setText(buttonMsg);
        keywordAdapter = new ReadFirstKeywordItem();
        keywordRecycler.setLayoutManager(new GridLayoutManager(this, 3));
        keywordRecycler.setAdapter(keywordAdapter);
        progressAdapter = new RewardProgressItem();
        progressRecycler.setAdapter(progressAdapter);
        adNameText.setText(overPageResult.getAdvertName());
        String logo = overPageResult.getIconUrl();
        ImageLoaderProvider.getInstance().loadImage(this, logo, adIcon);
        // Both sources are blurred with radius 25; the Intent URL wins whenever it is non-null.
        if (posterBg != null) {
            ImageLoaderProvider.getInstance().loadBlurImage(this, posterBg, 25.0F, adPoster);
        } else {
            ImageLoaderProvider.getInstance().loadBlurImage(this, R.drawable.xlx_voice_question_bg, 25.0F, adPoster);
        }
        if (overPageResult.getKeyword() != null) {
            keywordAdapter.setItems(overPageResult.getKeyword());
        }
        List rewardList = overPageResult.getRewardList();
        // Column count equals the reward count, so four rewards lay out as one row of four. A null
        // or empty list leaves the adapter untouched and sets no layout manager here.
        if (rewardList != null && rewardList.size() > 0) {
            progressRecycler.setLayoutManager(new GridLayoutManager(this, rewardList.size()));
            progressAdapter.items = rewardList;
            progressAdapter.notifyDataSetChanged();
        }
        // The install manager is looked up by ad id (as a string), logId and package name, and the
        // same instance is used by both the listener and the close handler.
        AppInstallManager installManager = AppInstallManager.getInstance(this,
                String.valueOf(overPageResult.getAdId()),
                overPageResult.getLogId(),
                overPageResult.getPackageName()
        );
        // Kept in a field so onDestroy can detach exactly this listener from the manager it was
        // added to.
        downloadListener = new DownloadTextListener(this, downloadText, installManager, buttonMsg, overPageResult, adDetail);
        installManager.addListener(downloadListener);
        closeButton.setVisibility(View.VISIBLE);
        // Counts down delaySeconds with an "S" suffix; only when the countdown ends does the
        // listener below report ad success for this logId.
        closeButton.startCountDownWithUnit(overPageResult.getDelaySeconds(), true, false, "S");
        closeButton.setOnCountDownListener(() ->
            AdSuccessReporter.reportAdSuccess(overPageResult.getLogId()));
        // The close handler receives closeButton.finished, so it can act differently before and
        // after the countdown completes.
        closeButton.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                AdClickHandler.handleLandingBack(SpeechVoicePopupWindowLandingActivity.this, closeButton.finished, installManager, adDetail);
            }
        });
        // Type 1 shakes the download text and keeps the controller for pause and resume; type 2
        // shows a sliding gesture hint; any other value starts no animation.
        if (overPageResult.getButtonType() == 1) {
            buttonAnimator = ViewAnimations.startRotationShake(downloadText);
        } else if (overPageResult.getButtonType() == 2) {
            gestureImage.setVisibility(View.VISIBLE);
            ViewAnimations.startSlide(gestureImage);
        }
        Map<String, Object> map = new HashMap<>();
        map.put("reward", overPageResult.getReward());
        map.put("ad_name", overPageResult.getAdvertName());
        map.put("type", overPageResult.getPageMode());
        // landing_type is fixed at 1 for this page; the other fields come from the result.
        map.put("landing_type", 1);
        EventReporter.reportWithData("landing_page_view", map);
    }

    /**
     * Empty on purpose: the system back key does nothing here, so the close button is the only
     * exit this class wires up.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // The controller exists only after fillPage ran with buttonType 1.
        if (buttonAnimator != null) {
            buttonAnimator.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (buttonAnimator != null) {
            buttonAnimator.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the listener that fillPage registered, if a result ever filled the page.
        if (this.downloadListener != null) {
            this.downloadListener.installManager.removeListener(this.downloadListener);
        }
    }
}
