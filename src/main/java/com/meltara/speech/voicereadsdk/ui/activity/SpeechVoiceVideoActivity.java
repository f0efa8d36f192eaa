/*
 * Shows a video ad page: it plays the ad's video through ExoPlayer on a SurfaceView, shows the
 * app's name, icon and download controls, and builds an ordered list of page steps that
 * LandingStateImpl receives. bindViews must run before initPresenters and createPageController,
 * because those read the view fields it fills. Every method here reads adDetail, so it must
 * already be filled when the layout is chosen. Whether the video part or the voice-reading part
 * comes first depends on adDetail.readFirst, which selects one of two step orders and also how a
 * retry-install request is shown.
 */
package com.meltara.speech.voicereadsdk.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.meltara.speech.analytics.EventReporter;
import com.meltara.speech.adapter2.ReadingActivityBase;
import com.meltara.speech.anim2.LandingStateImpl;
import com.meltara.speech.anim.ViewAnimations;
import com.meltara.speech.landing.VideoDownloadClick;
import com.meltara.speech.landing.VideoDownloadStateListener;
import com.meltara.speech.player.SdkConfig;
import com.meltara.speech.reading.AdInfoAnimator;
import com.meltara.speech.reading.AppLandingNavigator;
import com.meltara.speech.reading.FadeInState;
import com.meltara.speech.reading.IconEntranceStep;
import com.meltara.speech.reading.NoviceGuide;
import com.meltara.speech.reading.OverPageState;
import com.meltara.speech.reading.RotateInState;
import com.meltara.speech.reading.ScaleGuide;
import com.meltara.speech.reading.ShowViewsStep;
import com.meltara.speech.videopage.VideoPageController;
import com.meltara.speech.voicereadsdk.R;
import com.meltara.speech.voicereadsdk.bean.resp.RetryInstallResult;
import com.meltara.speech.voicereadsdk.component.media.video.ExoVideoPlayer;
import com.meltara.speech.voicereadsdk.component.media.video.VideoPlayer;
import com.meltara.speech.voicereadsdk.ui.widget.AspectRatioFrameLayout;
import com.meltara.speech.voicereadsdk.ui.widget.DownloadButton;
import com.meltara.speech.util.ActivityStack;
import com.meltara.speech.util.ActivityStatusBarHelper;
import com.meltara.speech.util.AppInstallManager;
import com.meltara.speech.util.ImageLoaderProvider;
import com.meltara.speech.util.RetryInstallDialog;

import java.util.ArrayList;
import java.util.Collections;

/**
 *  视频页面
 */
public class SpeechVoiceVideoActivity extends ReadingActivityBase {

    public static int activeCount;

    public View packageView;

    public ImageView bgImage;
    public ImageView adTagImage;

    //广告信息布局
    public LinearLayout adInfoLayout;
    public LinearLayout readLayout;
    public TextView adTipText;
    public TextView countDownText;
    public TextView countDownCloseText;

    //App 下载信息
    public View bottomLayout;
    public ImageView appIconImage;
    public TextView appNameText;
    public TextView appDescText;
    public DownloadButton downloadButton;
    public TextView downloadText;
    public ImageView gestureImage;

    public View sloganGuideView;
    public ImageView sloganGuideLeftImage;
    public ImageView sloganGuideContentImage;
    public ImageView sloganGuideRightImage;

    public CheckBox muteCheckBox;
    public VideoPlayer videoPlayer;

    //视频相关
    public SurfaceView playerSurfaceView;
    public AspectRatioFrameLayout ratioFrameLayout;

    public AppInstallManager installManager;
    public AppInstallManager.InstallListener installListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Window setup happens before the base class's onCreate runs, so the transparent status
        // bar and keep-screen-on flag are in place before anything the base class does.
        ActivityStatusBarHelper.setTransparent(this);
        //保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        // A video show type of 1 selects the full-screen layout and any other value selects the
        // standard one, so the two layouts may differ in which views they contain.
        return isFullScreenStyle() ? R.layout.xlx_voice_activity_video_full : R.layout.xlx_voice_activity_video;
    }

    @Override
    public void bindViews() {
        // Layout views are cached in fields once here; later methods use these fields rather than
        // looking views up again.
        super.bindViews();
        packageView = findViewById(R.id.xlx_voice_package_view);

        bgImage = findViewById(R.id.xlx_voice_iv_bg);
        adTagImage = findViewById(R.id.xlx_voice_ad_tag);
        adInfoLayout = findViewById(R.id.xlx_voice_cl_ad_info);

        countDownText = findViewById(R.id.xlx_voice_tv_count_down);
        countDownCloseText = findViewById(R.id.xlx_voice_tv_count_down_close);

        readLayout = findViewById(R.id.xlx_voice_layout_read);
        adTipText = findViewById(R.id.xlx_voice_detail_ad_tip);

        bottomLayout = findViewById(R.id.xlx_voice_layout_bottom);
        TextView bottomIntroduceText = findViewById(R.id.xlx_voice_tv_bottom_introduce);
        appIconImage = findViewById(R.id.xlx_voice_bottom_app_icon);
        appNameText = findViewById(R.id.xlx_voice_tv_bottom_app_name);
        appDescText = findViewById(R.id.xlx_voice_tv_bottom_app_desc);
        // Either downloadButton or downloadText may be absent from the inflated layout, which is
        // why every later use of them checks for null.
        downloadButton = findViewById(R.id.xlx_voice_download_button);
        downloadText = findViewById(R.id.xlx_voice_tv_download);
        gestureImage = findViewById(R.id.xlx_voice_iv_gesture);

        sloganGuideView = findViewById(R.id.xlx_voice_slogan_guide);
        sloganGuideLeftImage = findViewById(R.id.xlx_voice_iv_slogan_guide_left);
        sloganGuideContentImage = findViewById(R.id.xlx_voice_iv_slogan_guide_content);
        sloganGuideRightImage = findViewById(R.id.xlx_voice_iv_slogan_guide_right);

        playerSurfaceView = findViewById(R.id.xlx_voice_player_view);
        ratioFrameLayout = findViewById(R.id.xlx_voice_ratio_frame);
        muteCheckBox = findViewById(R.id.xlx_voice_cb_mute);
    }

    @Override
    public void initPresenters() {
        super.initPresenters();

        ExoVideoPlayer exoVideoPlayer;
        // videoPlayer always holds this ExoVideoPlayer. The mute listener relies on that when
        // it casts it back.
        videoPlayer = exoVideoPlayer = new ExoVideoPlayer(this);

        // The player is given the SurfaceView's holder and the aspect-ratio frame before any media
        // source is set, so the video has a surface to draw on once it is prepared.
        SurfaceHolder holder = playerSurfaceView.getHolder();
        exoVideoPlayer.player.setVideoSurfaceHolder(holder);
        exoVideoPlayer.aspectRatioLayout = ratioFrameLayout;
        // With an empty or null video URL, nothing is prepared and every activity in ActivityStack
        // is finished, but the install-manager setup below still runs.
        if (!TextUtils.isEmpty(adDetail.advertVideoIntroduce.getVideoUrl())) {
            // 播放视频
            String videoUrl = adDetail.advertVideoIntroduce.getVideoUrl();
            exoVideoPlayer.player.setMediaSource(new ProgressiveMediaSource.Factory(exoVideoPlayer.dataSourceFactory)
                    .createMediaSource(MediaItem.fromUri(videoUrl)));
            // prepare() only loads the media, and no call here starts playback.
            exoVideoPlayer.player.prepare();
        }else {
            ActivityStack.InstanceHolder.INSTANCE.finishAll();
        }

        // 应用安装/下载管理
        installManager = AppInstallManager.getInstance(
                this, adDetail.adId, adDetail.logId,
                adDetail.packageName);
        installManager.addListener(installListener = new VideoDownloadStateListener(this));

        // One click handler serves both the download button and the download text, whichever of
        // them the layout contains.
        VideoDownloadClick downloadClick = new VideoDownloadClick(this);
        if (downloadButton != null) {
            downloadButton.setOnClickListener(downloadClick);
        }
        if (downloadText != null) {
            downloadText.setOnClickListener(downloadClick);
        }
    }

    @Override
    public void initAdContent() {
        super.initAdContent();

        //标题、广告语（描述）
        appNameText.setText(adDetail.adName);
        // Full-screen style shows the ad content as is; otherwise it is wrapped in curly quotes,
        // e.g. "Read and win" becomes “ Read and win ”.
        appDescText.setText(isFullScreenStyle() ? adDetail.adContent : String.format("“ %s ”", adDetail.adContent));

        //icon加载
        ImageLoaderProvider.getInstance().loadImage(SpeechVoiceVideoActivity.this, adDetail.iconUrl, appIconImage);

        // Text length decides the download label size here, as well as later when other code calls
        // updateDownloadText.
        updateDownloadText(adDetail.landingBackShow.downloadText);

        // Checked means muted: volume goes to 0 and control_type 0 is reported; unchecked restores
        // volume 1 and reports control_type 1.
        muteCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            ExoVideoPlayer exoPlayer = (ExoVideoPlayer) videoPlayer;
            if (isChecked) {
                exoPlayer.player.setVolume(0f);
            } else {
                exoPlayer.player.setVolume(1f);
            }

            // 事件上报
            EventReporter.reportWithData("voice_control_click",
                    Collections.singletonMap("control_type",isChecked ? 0 : 1));
        });
    }

    @Override
    public LandingStateImpl createPageController() {
        // Raw ArrayList of step objects; the order they are added is the order LandingStateImpl
        // receives them, so reordering changes the page sequence.
        ArrayList stepList;
        String guideText;
        String boldGuideText;
        // readFirst == 1 takes the read-first order; any other value takes the play-first order.
        if (adDetail.readFirst == 1) {
            // 阅读文案
            if (adDetail.voicePlayTips != null) {
                guideText = adDetail.voicePlayTips.getTips();
            } else {
                guideText = "";
            }

            // 标记文案
            if (adDetail.voicePlayTips != null) {
                boldGuideText = adDetail.voicePlayTips.getTipsBold();
            } else {
                boldGuideText = "";
            }

            // Read-first uses the readFirst close settings, while the other branch uses the
            // playFirst ones; both are passed on to VideoPageController.
            int showCloseTime = adDetail.readFirstShowCloseTime;
            int showClose = adDetail.readFirstShowClose;

            stepList = new ArrayList<>();

            //指引
            if(adDetail.readFirstSloganForce) {
                stepList.add(
                        new ScaleGuide(this, adInfoLayout, sloganGuideView, sloganGuideLeftImage, sloganGuideContentImage, sloganGuideRightImage, SdkConfig.getVoicePlayer(), adDetail.audio));
                //背景动画
                stepList.add(new FadeInState(bgImage));
                //图标入场
                stepList.add(new IconEntranceStep(adInfoLayout,adContentText,adTagImage));

                stepList.add(
                        new RotateInState(readLayout, recordButton, adTipText,
                                closeSubtitleText, closeButton,
                                adDetail.showClose, adDetail.delaySecondClose,adDetail));

                //指引
                stepList.add(
                        new NoviceGuide(false, false, tipController,
                                startMask, firstStepMask, secondStepMask, startGuideLayout,
                                firstStep, firstStepIcon, secondStep, secondStepIcon, thirdStep,
                                thirdStepIcon, recordButton, voicePlayer,
                                adDetail, pageConfig));

                //结束
                stepList.add(new OverPageState(this,adDetail,voiceSession,adContentView,adContentText,recordButton,adTipText,closeButton
                        , tipController));
            }

            // These four steps end the read-first list in both cases: package view and close
            // controls, then the bottom bar, video frame and countdown texts, then the video
            // controller, then AppLandingNavigator.
            stepList.add(new AdInfoAnimator(packageView, closeButton, closeSubtitleText));
            stepList.add(new ShowViewsStep(bottomLayout, ratioFrameLayout, countDownText,countDownCloseText));
            // The last argument is 1 for the full-screen style and 0 otherwise.
            stepList.add(new VideoPageController(countDownText, countDownCloseText, muteCheckBox,guideText, boldGuideText, showClose, showCloseTime, videoPlayer, isFullScreenStyle() ? 1 : 0));
            stepList.add(new AppLandingNavigator(this, adDetail, bgImage, null));

        } else {
            // 阅读文案
            if (adDetail.voicePlayTips != null) {
                guideText = adDetail.voicePlayTips.getTips();
            } else {
                guideText = "";
            }

            // 标记文案
            if (adDetail.voicePlayTips != null) {
                boldGuideText = adDetail.voicePlayTips.getTipsBold();
            } else {
                boldGuideText = "";
            }

            int showCloseTime = adDetail.playFirstShowCloseTime;
            int showClose = adDetail.playFirstShowClose;

            stepList = new ArrayList<>();

            //指引
            stepList.add(
                    new ScaleGuide(this, adInfoLayout, sloganGuideView, sloganGuideLeftImage, sloganGuideContentImage, sloganGuideRightImage, SdkConfig.getVoicePlayer(), adDetail.audio));
            // Play-first order: the slogan guide, the package and close views, then the bottom bar
            // and video frame; the video controller comes after them.
            stepList.add(new AdInfoAnimator(packageView, closeButton, closeSubtitleText));
            // Unlike the read-first branch, this ShowViewsStep gets only the bottom bar and the
            // video frame, not the countdown texts.
            stepList.add(new ShowViewsStep(bottomLayout, ratioFrameLayout));
            stepList.add(new VideoPageController(countDownText, countDownCloseText, muteCheckBox, guideText, boldGuideText, showClose, showCloseTime, videoPlayer, isFullScreenStyle() ? 1 : 0));
            // A second AdInfoAnimator and ShowViewsStep pair takes the video views and then the
            // package and close views, placing the video part before the reading steps.
            stepList.add(new AdInfoAnimator(bottomLayout, ratioFrameLayout, playerSurfaceView));
            stepList.add(new ShowViewsStep(packageView, closeButton, closeSubtitleText));
            stepList.add(new FadeInState(bgImage));

            //图标入场
            stepList.add(new IconEntranceStep(adInfoLayout,adContentText,adTagImage));

            stepList.add(
                    new RotateInState(readLayout, recordButton, adTipText,
                            closeSubtitleText, closeButton,
                            adDetail.showClose, adDetail.delaySecondClose,adDetail));

            //指引
            stepList.add(
                    new NoviceGuide(false, false, tipController,
                            startMask, firstStepMask, secondStepMask, startGuideLayout,
                            firstStep, firstStepIcon, secondStep, secondStepIcon, thirdStep,
                            thirdStepIcon, recordButton, voicePlayer,
                            adDetail, pageConfig));

            //结束
            stepList.add(new OverPageState(this,adDetail,voiceSession,adContentView,adContentText,recordButton,adTipText,closeButton
                    , tipController));

            // AppLandingNavigator is the last step in both orders; its fourth argument is null
            // here.
            stepList.add(new AppLandingNavigator(this, adDetail, bgImage, null));
        }

        LandingStateImpl landingState = new LandingStateImpl(stepList);
        // Button type 1 shakes the download button; type 2 shows the gesture image and slides it.
        // When the layout has only the download text, types 1 and 2 both shake the text. Other
        // types do nothing.
        landingState.state.resultListener = result -> {
            if (downloadButton != null) {
                if (result.getButtonType() == 1) {
                    ViewAnimations.startRotationShake(downloadButton);
                } else if (result.getButtonType() == 2) {
                    gestureImage.setVisibility(View.VISIBLE);
                    ViewAnimations.startSlide(gestureImage);
                }
            } else if (downloadText != null) {
                if (result.getButtonType() == 1
                || result.getButtonType() == 2) {
                    ViewAnimations.startRotationShake(downloadText);
                }
            }
        };
        return landingState;
    }

    @Override
    public void onStartChain() {
        //背景、标题等
        bgImage.setVisibility(View.INVISIBLE);
        adInfoLayout.setVisibility(View.INVISIBLE);
        adContentView.setVisibility(View.INVISIBLE);
        adTagImage.setVisibility(View.INVISIBLE);

        //倒计时、关闭按钮
        readLayout.setVisibility(View.INVISIBLE);
        closeSubtitleText.setVisibility(View.INVISIBLE);
        // closeButton and ratioFrameLayout are set to GONE so they take no layout space; the rest
        // stay INVISIBLE and keep their space.
        closeButton.setVisibility(View.GONE);
        toastView.setVisibility(View.INVISIBLE);
        guideView.setVisibility(View.INVISIBLE);

        bottomLayout.setVisibility(View.INVISIBLE);
        adContentText.setVisibility(View.INVISIBLE);
        ratioFrameLayout.setVisibility(View.GONE);
        muteCheckBox.setVisibility(View.INVISIBLE);
    }

    @Override
    public void handleRetryInstall(RetryInstallResult result) {
        // In read-first mode the retry dialog is shown with ratioFrameLayout passed to it;
        // otherwise the base class handles the result.
        if (adDetail.readFirst == 1) {
            RetryInstallDialog.showRetryInstall(this, result, ratioFrameLayout);
        } else {
            super.handleRetryInstall(result);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The listener was built with this activity, so it is removed to stop the install manager
        // from calling back into a destroyed page.
        installManager.removeListener(installListener);
    }

    public final boolean isFullScreenStyle() {
        // Dereferences advertVideoIntroduce, so it must be non-null before getLayoutId and
        // initAdContent call this.
        return adDetail.advertVideoIntroduce.getShowType() == 1;
    }

    /**
     * Sets whichever download views exist to the same label; text must be non-null when
     * downloadText exists because its length is read.
     */
    public final void updateDownloadText(String text) {
        if (downloadButton != null) {
            // 下载按钮
            downloadButton.setText(text);
        }

        if (downloadText != null) {
            // Labels of 5 or more characters use the 15dp dimension and shorter ones use 17dp,
            // e.g. "Install" (7) is smaller than "Open" (4).
            int textSizePx = getResources().getDimensionPixelSize(
                    text.length() >= 5 ? R.dimen.xlx_voice_dp_15 : R.dimen.xlx_voice_dp_17);
            // The size is already in pixels from getDimensionPixelSize, so COMPLEX_UNIT_PX keeps
            // it from being scaled a second time.
            downloadText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx);
            // 下载文本
            downloadText.setText(text);
        }
    }

}
