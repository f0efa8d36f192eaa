/*
 * Runs a read-first ad screen that ends on an app download landing. initAdContent fills the views
 * and computes the delay text, times and last poster URL, which createPageController then passes
 * into a chain of steps; six of them are added only when readFirstSloganForce is set, while the
 * bottom-view, rotating-card and app-navigation steps are always added. A result listener on the
 * chain's state animates the download button or a gesture hint. initPresenters ties an
 * AppInstallManager to the download button through a listener whose labels come from the chain's
 * overPageResult, and onDestroy removes that listener.
 */
package com.meltara.speech.voicereadsdk.ui.activity;

import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltara.speech.adapter.PosterItem;
import com.meltara.speech.adapter2.ReadingActivityBase;
import com.meltara.speech.anim.ViewAnimations;
import com.meltara.speech.anim2.LandingStateImpl;
import com.meltara.speech.player.SdkConfig;
import com.meltara.speech.reading.AppLandingNavigator;
import com.meltara.speech.reading.FadeInState;
import com.meltara.speech.reading.IconEntranceStep;
import com.meltara.speech.reading.NoviceGuide;
import com.meltara.speech.reading.OverPageState;
import com.meltara.speech.reading.RotateCardPage;
import com.meltara.speech.reading.RotateInState;
import com.meltara.speech.reading.ScaleGuide;
import com.meltara.speech.reading.ShowViewsStep;
import com.meltara.speech.voicereadsdk.R;
import com.meltara.speech.voicereadsdk.bean.resp.OverPageResult;
import com.meltara.speech.voicereadsdk.bean.resp.RetryInstallResult;
import com.meltara.speech.voicereadsdk.ui.widget.DownloadButton;
import com.meltara.speech.voicereadsdk.ui.widget.RotateCardView;
import com.meltara.speech.util.AdClickHandler;
import com.meltara.speech.util.AppInstallManager;
import com.meltara.speech.util.ImageLoaderProvider;
import com.meltara.speech.util.RetryInstallDialog;
import com.meltara.speech.util.SnapRecyclerHelper;
import com.meltara.speech.util.ThrottledClickListener;
import com.meltara.speech.util.TipTextBinder;

import java.util.ArrayList;
import java.util.List;

public class SpeechVoiceReadFirstActivity extends ReadingActivityBase {

    public static int sDownloadIndex;

    public ImageView gestureView;
    public ImageView bgImage;
    public LinearLayout adInfoLayout;
    public TextView adNameSubtitleView;
    public TextView adNameView;
    public LinearLayout readLayout;
    public ImageView adTagView;
    public TextView adTipView;
    public RotateCardView posterCard;
    public RecyclerView posterRecycler;
    public PosterItem posterAdapter;
    public ConstraintLayout packageView;
    public LinearLayout countDownLayout;
    public TextView countDownView;
    public TextView countDownCloseView;

    public View sloganGuideView;
    public ImageView sloganLeftView;
    public ImageView sloganContentView;
    public ImageView sloganRightView;

    /**
     * Kept as a field so onDestroy can remove the exact instance that was added.
     */
    public AppInstallManager installHelper;
    public AppInstallManager.InstallListener installListener;
    public DownloadButton downloadButton;
    public View bottomLayout;
    public TextView bottomIntroduceView;
    public ImageView bottomAppIconView;
    public TextView bottomAppNameView;
    public TextView bottomAppDescView;


    /**
     * Set in initAdContent from the last poster URL and handed to AppLandingNavigator; stays null
     * when the image list is null or empty.
     */
    public String lastImageUrl;
    /**
     * These five values are computed in initAdContent and only consumed by createPageController.
     */
    public String delayText;
    public String delayTextHighlight;
    public int delayTime;
    public int closeTime;
    public int showClose;


    @Override
    public int getLayoutId() {
        return R.layout.xlx_voice_activity_read_first;
    }

    @Override
    public void bindViews() {
        // Inherited views such as adContentView, closeButton and toastView are bound by the base
        // class before the lookups below.
        super.bindViews();
        packageView = findViewById(R.id.xlx_voice_package_view);
        posterCard = findViewById(R.id.xlx_voice_cd_ad_poster);
        posterRecycler = findViewById(R.id.xlx_voice_vp_ad_poster);
        bgImage = findViewById(R.id.xlx_voice_iv_bg);
        adTagView = findViewById(R.id.xlx_voice_ad_tag);
        adInfoLayout = findViewById(R.id.xlx_voice_cl_ad_info);
        adNameSubtitleView = findViewById(R.id.xlx_voice_tv_ad_name_subtitle);
        adNameView = findViewById(R.id.xlx_voice_tv_ad_name);
        readLayout = findViewById(R.id.xlx_voice_layout_read);
        adTipView = findViewById(R.id.xlx_voice_detail_ad_tip);
        countDownLayout = findViewById(R.id.xlx_voice_ll_count_down);
        countDownView = findViewById(R.id.xlx_voice_tv_count_down);
        countDownCloseView = findViewById(R.id.xlx_voice_tv_count_down_close);

        sloganGuideView = findViewById(R.id.xlx_voice_slogan_guide);
        sloganLeftView = findViewById(R.id.xlx_voice_iv_slogan_guide_left);
        sloganContentView = findViewById(R.id.xlx_voice_iv_slogan_guide_content);
        sloganRightView = findViewById(R.id.xlx_voice_iv_slogan_guide_right);

        bottomLayout = findViewById(R.id.xlx_voice_layout_bottom);
        bottomIntroduceView = findViewById(R.id.xlx_voice_tv_bottom_introduce);
        bottomAppIconView = findViewById(R.id.xlx_voice_bottom_app_icon);
        bottomAppNameView = findViewById(R.id.xlx_voice_tv_bottom_app_name);
        bottomAppDescView = findViewById(R.id.xlx_voice_tv_bottom_app_desc);
        downloadButton = findViewById(R.id.xlx_voice_download_button);
        gestureView = findViewById(R.id.xlx_voice_iv_gesture);
        // Requires posterRecycler, so it stays after the lookups.
        SnapRecyclerHelper.setup(this, posterRecycler);
    }


    @Override
    public LandingStateImpl createPageController() {
        List stateList = new ArrayList<>();
        // When this flag is false the chain starts directly at the bottom-view step and skips the
        // slogan, reveal, guide and over-page steps.
        if (adDetail.readFirstSloganForce) {
            stateList.add(new ScaleGuide(this, adInfoLayout, sloganGuideView, sloganLeftView, sloganContentView, sloganRightView, SdkConfig.getVoicePlayer(), adDetail.audio));
            stateList.add(new FadeInState(bgImage));
            stateList.add(new IconEntranceStep(adInfoLayout, adContentText, adTagView));
            // Receives adDetail.showClose and delaySecondClose, the close settings for this part
            // of the chain.
            stateList.add(new RotateInState(readLayout, recordButton, adTipView, closeSubtitleText, closeButton, adDetail.showClose, adDetail.delaySecondClose, adDetail));
            stateList.add(new NoviceGuide(false, false, tipController, startMask, firstStepMask, secondStepMask, startGuideLayout, firstStep, firstStepIcon, secondStep, secondStepIcon, thirdStep, thirdStepIcon, recordButton, voicePlayer, adDetail, pageConfig));
            stateList.add(new OverPageState(this, adDetail, voiceSession, adContentView, adContentText, recordButton, adTipView, closeButton, tipController));
        }
        stateList.add(new ShowViewsStep(bottomLayout));
        // delayText, delayTextHighlight, delayTime, showClose, closeTime and posterAdapter are
        // read with their current values. They are assigned in initAdContent(), so if
        // createPageController() runs before initAdContent() this step receives null and 0.
        stateList.add(new RotateCardPage(posterRecycler, countDownView, countDownCloseView, bottomIntroduceView,
                delayText, delayTextHighlight, delayTime, showClose, closeTime, adDetail.advertVoiceIntroduce.infoList,
                posterAdapter, voicePlayer, volumeController, adDetail.advertVoiceIntroduce.audio, posterCard, bgImage,
                adInfoLayout, readLayout, adContentView, closeButton, closeSubtitleText, countDownLayout
                , packageView));

        // lastImageUrl is also read with its current value, the same way as the fields above.
        stateList.add(new AppLandingNavigator(this, adDetail, bgImage, lastImageUrl));

        LandingStateImpl landingState = new LandingStateImpl(stateList);
        // buttonType 1 shakes the download button, 2 makes the gesture view visible and slides it;
        // any other value leaves both untouched.
        landingState.state.resultListener = result -> {
            if (result.getButtonType() == 1) {
                ViewAnimations.startRotationShake(downloadButton);
            } else if (result.getButtonType() == 2) {
                gestureView.setVisibility(View.VISIBLE);
                ViewAnimations.startSlide(gestureView);
            }
        };
        return landingState;
    }

    @Override
    public void initAdContent() {
        super.initAdContent();
        // Returning here leaves posterAdapter null and the delay fields at null and 0.
        if (adDetail == null) return;
        posterAdapter = new PosterItem();
        posterRecycler.setAdapter(posterAdapter);
        posterAdapter.setItems(adDetail.packetImgList);
        // A list of 3 URLs gives index 2. A null list throws NullPointerException and an empty one
        // asks for index -1; both are swallowed, leaving lastImageUrl unchanged.
        try {
            lastImageUrl = adDetail.packetImgList.get(adDetail.packetImgList.size() - 1);
        } catch (Throwable e) {
            //ignore
        }
        // Trimmed and bracketed, e.g. " Foo " shows as "【Foo】".
        adNameView.setText(String.format("【%s】", adDetail.adName.trim()));
        adNameSubtitleView.setText(adDetail.adNameSuffix);
        adContentView.setText("\"" + adDetail.adContent + "\"");
        ImageLoaderProvider.getInstance().loadImage(this, adDetail.iconUrl, adIconView);
        TipTextBinder.applyTip(adTipView, adDetail, "tip_waiting");
        bottomAppNameView.setText(adDetail.adName);
        // The bottom description wraps the content in curly quotes with a space inside each,
        // unlike the straight quotes on adContentView.
        bottomAppDescView.setText(String.format("“ %s ”", adDetail.adContent));
        ImageLoaderProvider.getInstance().loadImage(this, adDetail.iconUrl, bottomAppIconView);
        // Initial label only; the install listener later replaces it.
        downloadButton.setText(adDetail.landingBackShow.downloadText);
        // With left text "Say ", name "Foo" and right text " now", delayText is "Say 【Foo】 now"
        // and delayTextHighlight is "【Foo】", the bracketed part inside it.
        delayText = adDetail.advertVoiceIntroduce.delayTextLeft + "【" + adDetail.adName + "】" + adDetail.advertVoiceIntroduce.delayTextRight;
        delayTextHighlight = "【" + adDetail.adName + "】";
        // Seconds to milliseconds: 2.5 becomes 2500, and the int cast drops any leftover fraction.
        delayTime = (int) (adDetail.advertVoiceIntroduce.duration * 1000);
        // The read-first close settings, distinct from the play-first ones.
        closeTime = adDetail.readFirstShowCloseTime;
        showClose = adDetail.readFirstShowClose;
    }

    @Override
    public void initPresenters() {
        super.initPresenters();
        // Keyed by this ad's id, log id and package name from adDetail.
        installHelper = AppInstallManager.getInstance(this, adDetail.adId, adDetail.logId, adDetail.packageName);
        installListener = new AppInstallManager.InstallListener() {
            @Override
            public void onProgress(int progress) {
                downloadButton.setProgress(progress);
            }

            @Override
            public void onComplete() {
                // overPageResult is read when the callback fires, not when the listener is made,
                // so the label follows the chain's latest result and falls back to a fixed label
                // while it is null.
                OverPageResult detail = pageController.state.overPageResult;
                String buttonText = detail != null ? detail.getButtonMsg() : "安装";
                downloadButton.setText(buttonText);
            }

            @Override
            public void onInstalled(String packageName) {
                OverPageResult detail = pageController.state.overPageResult;
                String buttonText = detail != null ? detail.getButtonMsg() : "打开";
                downloadButton.setText(buttonText);
            }
        };
        //注册安装监听
        installHelper.addListener(installListener);
        downloadButton.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View view) {
                // Passes the current overPageResult, which may still be null, with the
                // "landing_download_click" tag to the shared ad action handler.
                OverPageResult result = pageController.state.overPageResult;
                AdClickHandler.handleAdAction(SpeechVoiceReadFirstActivity.this, installHelper,
                        result, adDetail, true, "landing_download_click");
            }
        });
    }

    @Override
    public void onStartChain() {
        // Hides the views the chain reveals; closeButton alone uses GONE so it takes no space
        // until shown.
        bgImage.setVisibility(View.INVISIBLE);
        posterCard.setVisibility(View.INVISIBLE);
        adInfoLayout.setVisibility(View.INVISIBLE);
        adContentView.setVisibility(View.INVISIBLE);
        adTagView.setVisibility(View.INVISIBLE);
        readLayout.setVisibility(View.INVISIBLE);
        closeSubtitleText.setVisibility(View.INVISIBLE);
        closeButton.setVisibility(View.GONE);
        countDownLayout.setVisibility(View.INVISIBLE);
        toastView.setVisibility(View.INVISIBLE);
        guideView.setVisibility(View.INVISIBLE);
        bottomLayout.setVisibility(View.INVISIBLE);
        adContentText.setVisibility(View.INVISIBLE);
    }

    @Override
    public void handleRetryInstall(RetryInstallResult retryInstallResult) {
        // Shows the retry-install dialog, handing it toastView as well.
        RetryInstallDialog.showRetryInstall(this, retryInstallResult, toastView);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the addListener call in initPresenters(). The listener writes to downloadButton, so it must
        // not outlive this activity.
        installHelper.removeListener(installListener);
    }

}
