/*
 * Drives a voice-reading ad page built on ReadingActivityBase. It supplies the layout, binds its
 * own views on top of the base ones, fills them from adDetail, and passes a fixed, ordered list of
 * steps to LandingStateImpl as the page controller. onStartChain hides the views those steps work
 * on. LandingHelper is shared with the landing steps and with onPause and onResume, which toggle
 * its restrictedOnQ flag and re-issue a blocked web page open. The activity registers on the
 * Senduobus bus and finishes itself when a "close_voice_activity" message arrives.
 */
package com.meltara.speech.voicereadsdk.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltara.speech.adapter2.ReadingActivityBase;
import com.meltara.speech.anim2.LandingStateImpl;
import com.meltara.speech.media.LandingHelper;
import com.meltara.speech.player.SdkConfig;
import com.meltara.speech.adapter.PosterItem;
import com.meltara.speech.reading.AdInfoAnimator;
import com.meltara.speech.reading.AnswerSuccessLayout;
import com.meltara.speech.reading.FadeInPairStep;
import com.meltara.speech.reading.IconEntranceStep;
import com.meltara.speech.reading.LandingJumpState;
import com.meltara.speech.reading.NoviceGuide;
import com.meltara.speech.reading.RotateInState;
import com.meltara.speech.reading.ScaleGuide;
import com.meltara.speech.reading.SpeechLandingPage;
import com.meltara.speech.util.ImageLoaderProvider;
import com.meltara.speech.util.SnapRecyclerHelper;
import com.meltara.speech.util.TipTextBinder;
import com.meltara.speech.voicereadsdk.R;
import com.meltara.speech.voicereadsdk.bean.EventBusEntity;
import com.meltara.speech.voicereadsdk.senduobus.Senduobus;
import com.meltara.speech.voicereadsdk.senduobus.Subscribe;
import com.meltara.speech.voicereadsdk.ui.widget.XzVoiceRoundImageView;

import java.util.ArrayList;

public class SpeechVoicePlayFirstActivity extends ReadingActivityBase {

    public static int sLaunchCount = 0;

    public LandingHelper landingHelper;

    public View rootLayout;

    public View adInfoLayout;

    public XzVoiceRoundImageView adIcon;

    public TextView countDownText;

    public TextView closeOrSkipText;

    public TextView voiceIntroduceText;

    /**
     * Created in initAdContent and also handed to the AnswerSuccessLayout step, so it must exist
     * before createPageController runs or that step receives null.
     */
    public PosterItem posterAdapter;

    public RecyclerView posterRecycler;

    public View posterCard;

    public View adTagView;

    public View readLayout;

    public ImageView bgImage;

    public TextView adContentTextView;

    public TextView adTipText;

    public ImageView posterMask;

    public ImageView readSuccessImage;


    /**
     * These four slogan guide views are passed together to the ScaleGuide step.
     */
    public View sloganGuideLayout;
    public ImageView sloganGuideLeft;
    public ImageView sloganGuideContent;
    public ImageView sloganGuideRight;

    @Override
    public int getLayoutId() {
        return R.layout.xlx_voice_activity_play_first;
    }

    @Override
    public void bindViews() {
        super.bindViews();

        rootLayout = findViewById(R.id.xlx_voice_root_layout);
        adInfoLayout = findViewById(R.id.xlx_voice_cl_ad_info);
        adIcon = findViewById(R.id.xlx_voice_detail_ad_icon);
        countDownText = findViewById(R.id.xlx_voice_tv_count_down);
        closeOrSkipText = findViewById(R.id.xlx_voice_tv_close_or_skip);
        posterRecycler = findViewById(R.id.xlx_voice_vp_ad_poster);
        posterCard = findViewById(R.id.xlx_voice_cd_ad_poster);
        adTagView = findViewById(R.id.xlx_voice_ad_tag);
        readLayout = findViewById(R.id.xlx_voice_layout_read);
        voiceIntroduceText = findViewById(R.id.xlx_voice_tv_voice_introduce);
        bgImage = findViewById(R.id.xlx_voice_iv_bg);
        adContentTextView = findViewById(R.id.xlx_voice_tv_ad_content);
        posterMask = findViewById(R.id.xlx_voice_detail_ad_poster_mask);
        adTipText = findViewById(R.id.xlx_voice_detail_ad_tip);
        readSuccessImage = findViewById(R.id.xlx_voice_iv_read_success);

        sloganGuideLayout = findViewById(R.id.xlx_voice_slogan_guide);
        sloganGuideLeft = findViewById(R.id.xlx_voice_iv_slogan_guide_left);
        sloganGuideContent = findViewById(R.id.xlx_voice_iv_slogan_guide_content);
        sloganGuideRight = findViewById(R.id.xlx_voice_iv_slogan_guide_right);

        SnapRecyclerHelper.setup(this, posterRecycler);
    }

    @Override
    public void initPresenters() {
        super.initPresenters();

        // rootLayout must already be bound by bindViews when this runs, since the helper is built
        // around it.
        landingHelper = new LandingHelper(this, rootLayout);

        // This registration is paired with the unregister call in onDestroy.
        Senduobus.getDefault().register(this);
    }

    @Override
    public void initAdContent() {
        super.initAdContent();

        int bgRes = R.drawable.xlx_voice_red_packet_poster_bg;
        ImageLoaderProvider.getInstance().loadImage(this, bgRes, bgImage);

        // The name is trimmed and wrapped in brackets, so " Tea " becomes "【Tea】". adName must not
        // be null.
        adNameText.setText(String.format("【%s】", adDetail.adName.trim()));
        adNameSubtitleText.setText(adDetail.adNameSuffix);

        // The ad content is shown inside straight double quotes.
        adContentView.setText("\"" + adDetail.adContent + "\"");
        ImageLoaderProvider.getInstance().loadImage(this, adDetail.iconUrl, adIcon);

        TipTextBinder.applyTip(adTipText, adDetail, "tip_waiting");

        posterAdapter = new PosterItem();
        posterRecycler.setAdapter(posterAdapter);
        // Only the first poster URL is loaded here, and with no target view. The items are cast to
        // String, so the list must hold strings.
        posterAdapter.setItems(adDetail.packetImgList);
        if (posterAdapter.items.size() > 0) {
            String posterImgUrl = (String) posterAdapter.items.get(0);
            ImageLoaderProvider.getInstance().loadImage(this, posterImgUrl);
        }

        // The countdown view is made visible only when showTimeout is set. Otherwise it keeps the
        // visibility from the layout.
        if (adDetail.advertVoiceIntroduce.showTimeout) {
            countDownText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public LandingStateImpl createPageController() {
        // When voice play tips are missing, both tip strings stay empty rather than null.
        String content = "";
        if (adDetail.voicePlayTips != null) {
            content = adDetail.voicePlayTips.getTips();
        }
        String redContent = "";
        if (adDetail.voicePlayTips != null) {
            redContent = adDetail.voicePlayTips.getTipsBold();
        }
        // The introduce duration in seconds is converted to milliseconds and truncated, so 3.75
        // becomes 3750 and 2.0009 becomes 2000.
        int introduceDuration = (int) (adDetail.advertVoiceIntroduce.duration * 1000);
        int showCloseTime = adDetail.playFirstShowCloseTime;
        int showClose = adDetail.playFirstShowClose;
        // The list order is the order handed to LandingStateImpl. The same landingHelper instance
        // is shared by the SpeechLandingPage and LandingJumpState steps.
        ArrayList stateList = new ArrayList<>();
        stateList.add(new ScaleGuide(this, adInfoLayout, sloganGuideLayout, sloganGuideLeft, sloganGuideContent, sloganGuideRight, voicePlayer, adDetail.audio));
        stateList.add(new AdInfoAnimator(adInfoLayout));
        stateList.add(new FadeInPairStep(bgImage, posterCard));
        stateList.add(new AnswerSuccessLayout(posterRecycler, countDownText, closeOrSkipText,
                voiceIntroduceText, content, redContent, introduceDuration,
                showClose, showCloseTime, adDetail.advertVoiceIntroduce.infoList,
                posterAdapter, SdkConfig.getVoicePlayer(), volumeController, adDetail.advertVoiceIntroduce.audio,
                adTagView, posterMask));
        stateList.add(new IconEntranceStep(adInfoLayout, adContentTextView, null));
        stateList.add(new RotateInState(readLayout, recordButton, adTipText, closeSubtitleText,
                closeButton, adDetail.showClose, adDetail.delaySecondClose, adDetail));
        stateList.add(new NoviceGuide(false, false, tipController,
                startMask, firstStepMask, secondStepMask,
                startGuideLayout, firstStep, firstStepIcon,
                secondStep, secondStepIcon, thirdStep, thirdStepIcon,
                recordButton, voicePlayer, adDetail, pageConfig));
        stateList.add(new SpeechLandingPage(this, adDetail, voiceSession, adContentView, adContentTextView,
                recordButton, adTipText, closeButton, readSuccessImage, landingHelper, tipController));
        stateList.add(new LandingJumpState(this, adDetail, landingHelper));

        return new LandingStateImpl(stateList);
    }

    @Override
    public void onStartChain() {
        // INVISIBLE keeps each view's layout space. closeButton alone uses GONE, so it takes no
        // space until it is shown.
        adContentTextView.setVisibility(View.INVISIBLE);
        adContentView.setVisibility(View.INVISIBLE);
        posterCard.setVisibility(View.INVISIBLE);
        adTagView.setVisibility(View.INVISIBLE);
        readLayout.setVisibility(View.INVISIBLE);
        bgImage.setVisibility(View.INVISIBLE);

        sloganGuideLayout.setVisibility(View.INVISIBLE);

        closeSubtitleText.setVisibility(View.INVISIBLE);
        closeButton.setVisibility(View.GONE);

        startMask.setVisibility(View.INVISIBLE);
        firstStepMask.setVisibility(View.INVISIBLE);
        secondStepMask.setVisibility(View.INVISIBLE);
        startGuideLayout.setVisibility(View.INVISIBLE);
        firstStep.setVisibility(View.INVISIBLE);
        secondStep.setVisibility(View.INVISIBLE);
        thirdStep.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onPause() {
        // While blocked, the landing helper does not open the web page directly.
        super.onPause();

        // 标记已暂停，恢复时再处理
        landingHelper.restrictedOnQ = true;
    }

    @Override
    public void onResume() {
        super.onResume();

        // 取消暂停标记，有待处理的操作时再执行
        landingHelper.restrictedOnQ = false;
        // If the helper reports blocked, the web page open is issued again with true as its second
        // argument once restrictedOnQ is cleared.
        if (landingHelper.blocked) {
            landingHelper.openWebPage(adDetail, true);
        }
    }

    @Subscribe
    public void onEvent(EventBusEntity eventBusEntity) {
        // TextUtils.equals accepts a null message, which simply does not match.
        if (TextUtils.equals(eventBusEntity.msg, "close_voice_activity")) {
            // 清除根布局动画，结束当前 activity
            rootLayout.clearAnimation();
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here stops further bus events from reaching the destroyed activity.
        Senduobus.getDefault().unregister(this);
    }
}
