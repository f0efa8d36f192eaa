/*
 * Runs an ad screen that introduces a question before reading. It binds its views, fills the ad
 * name, content, icon and posters from adDetail, and builds a fixed five-step landing chain:
 * slogan guide, ad-info animation, background and poster fade-in, poster/countdown stage, then
 * navigation to the question page. onStartChain hides every view those steps later reveal. The
 * activity registers with Senduobus in initPresenters and unregisters in onDestroy, so the close
 * message reaches onEvent in between. onPause and onResume toggle a flag on the LandingHelper and
 * re-run a web page open that was left blocked.
 */
package com.meltara.speech.voicereadsdk.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltara.speech.adapter.PosterItem;
import com.meltara.speech.adapter2.ReadingActivityBase;
import com.meltara.speech.anim2.LandingStateImpl;
import com.meltara.speech.media.LandingHelper;
import com.meltara.speech.player.SdkConfig;
import com.meltara.speech.reading.AdInfoAnimator;
import com.meltara.speech.reading.AnswerSuccessLayout;
import com.meltara.speech.reading.FadeInPairStep;
import com.meltara.speech.reading.QuestionPageNavigator;
import com.meltara.speech.reading.ScaleGuide;
import com.meltara.speech.voicereadsdk.R;
import com.meltara.speech.voicereadsdk.bean.EventBusEntity;
import com.meltara.speech.voicereadsdk.bean.VoicePlayTips;
import com.meltara.speech.voicereadsdk.senduobus.Senduobus;
import com.meltara.speech.voicereadsdk.senduobus.Subscribe;
import com.meltara.speech.util.ImageLoaderProvider;
import com.meltara.speech.util.SnapRecyclerHelper;
import com.meltara.speech.util.TipTextBinder;

import java.util.ArrayList;
import java.util.List;

/**
 * 问题介绍页
 */
public class SpeechVoiceQuestionIntroduceActivity extends ReadingActivityBase {
    public static int sCurrentPage;

    public ImageView bgImageView;
    public View posterCard;
    public TextView voiceIntroduceView;
    public TextView closeOrSkipView;
    public TextView countDownView;
    public TextView adNameView;
    public TextView adNameSubtitleView;
    public TextView adContentTextView;
    public View readLayout;
    public View adTagView;
    public ImageView posterMaskView;
    public TextView adTipView;
    public View adInfoLayout;
    public View sloganGuideView;
    public ImageView sloganLeftView;
    public ImageView sloganContentView;
    public ImageView sloganRightView;
    public View rootLayout;

    public RecyclerView posterRecycler;

    public PosterItem posterAdapter;
    public LandingHelper landingHelper;

    @Override
    public int getLayoutId() {
        return R.layout.xlx_voice_activity_question_introduce;
    }

    @Override
    public void bindViews() {
        // The base class binds its own views first; fields used later such as adContentView,
        // adIconView and closeButton are inherited, not declared here.
        super.bindViews();
        rootLayout = findViewById(R.id.xlx_voice_root_layout);
        adInfoLayout = findViewById(R.id.xlx_voice_cl_ad_info);
        adNameView = findViewById(R.id.xlx_voice_tv_ad_name);
        adNameSubtitleView = findViewById(R.id.xlx_voice_tv_ad_name_subtitle);
        countDownView = findViewById(R.id.xlx_voice_tv_count_down);
        closeOrSkipView = findViewById(R.id.xlx_voice_tv_close_or_skip);
        posterRecycler = findViewById(R.id.xlx_voice_vp_ad_poster);
        posterCard = findViewById(R.id.xlx_voice_cd_ad_poster);
        adTagView = findViewById(R.id.xlx_voice_ad_tag);
        readLayout = findViewById(R.id.xlx_voice_layout_read);
        voiceIntroduceView = findViewById(R.id.xlx_voice_tv_voice_introduce);
        bgImageView = findViewById(R.id.xlx_voice_iv_bg);
        adContentTextView = findViewById(R.id.xlx_voice_tv_ad_content);
        posterMaskView = findViewById(R.id.xlx_voice_detail_ad_poster_mask);
        adTipView = findViewById(R.id.xlx_voice_detail_ad_tip);
        ImageView readSuccessView = findViewById(R.id.xlx_voice_iv_read_success);
        sloganGuideView = findViewById(R.id.xlx_voice_slogan_guide);
        sloganLeftView = findViewById(R.id.xlx_voice_iv_slogan_guide_left);
        sloganContentView = findViewById(R.id.xlx_voice_iv_slogan_guide_content);
        sloganRightView = findViewById(R.id.xlx_voice_iv_slogan_guide_right);
        // Needs posterRecycler to be already found, so it stays after the findViewById calls.
        SnapRecyclerHelper.setup(this, posterRecycler);
    }

    @Override
    public void initPresenters() {
        super.initPresenters();
        // onPause and onResume dereference landingHelper, so they depend on this having run.
        landingHelper = new LandingHelper(this, rootLayout);
        // Without this registration onEvent never receives the close message.
        Senduobus.getDefault().register(this);
    }

    @Override
    public void initAdContent() {
        super.initAdContent();
        // The name is trimmed and wrapped in brackets, e.g. "  Foo " shows as "【Foo】".
        adNameView.setText(String.format("【%s】", adDetail.adName.trim()));
        adNameSubtitleView.setText(adDetail.adNameSuffix);
        adContentView.setText("\"" + adDetail.adContent + "\"");
        ImageLoaderProvider.getInstance().loadImage(this, adDetail.iconUrl, adIconView);
        TipTextBinder.applyTip(adTipView, adDetail, "tip_waiting");
        // A new adapter is made on every call; createPageController passes whichever instance
        // exists when it runs to the poster step.
        posterAdapter = new PosterItem();
        posterRecycler.setAdapter(posterAdapter);
        //图片
        posterAdapter.setItems(adDetail.packetImgList);
        // On an empty image list nothing is loaded; otherwise only the first URL is loaded, with
        // no target view. The cast is needed because items is read as a raw element type.
        if (posterAdapter.items.size() > 0) {
            String url = (String) posterAdapter.items.get(0);
            ImageLoaderProvider.getInstance().loadImage(this, url);
        }
        // Only switches the countdown on; when showTimeout is false its visibility stays as the
        // layout declares it.
        if (adDetail.advertVoiceIntroduce.showTimeout) {
            countDownView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public LandingStateImpl createPageController() {
        VoicePlayTips voicePlayTips = adDetail.voicePlayTips;
        String tips = "";
        // Both tip strings fall back to their defaults when voicePlayTips is null, so the step
        // below never receives null from this path.
        if (voicePlayTips != null) {
            tips = voicePlayTips.getTips();
        }
        String tipsBold = "";
        if (voicePlayTips != null) {
            tipsBold = voicePlayTips.getTipsBold();
        }

        // Seconds to milliseconds: a duration of 2.5 becomes 2500, and the int cast drops any
        // leftover fraction.
        int voiceAdvertDuration = (int) (adDetail.advertVoiceIntroduce.duration * 1000);
        // These are the play-first close settings; they are passed below as showClose then
        // showCloseTime, in that order.
        int showCloseTime = adDetail.playFirstShowCloseTime;
        int showClose = adDetail.playFirstShowClose;
        List stateList = new ArrayList<>();

        // The steps go to LandingStateImpl in the order they are added here, starting with the
        // slogan guide played over adDetail.audio.
        stateList.add(new ScaleGuide(this, adInfoLayout, sloganGuideView, sloganLeftView, sloganContentView, sloganRightView, voicePlayer, adDetail.audio));
        stateList.add(new AdInfoAnimator(adInfoLayout));
        stateList.add(new FadeInPairStep(bgImageView, posterCard));
        // This step takes its player from SdkConfig rather than the inherited voicePlayer, and
        // receives posterAdapter as it stands at this moment.
        stateList.add(new AnswerSuccessLayout(posterRecycler, countDownView, closeOrSkipView, voiceIntroduceView, tips, tipsBold,
                voiceAdvertDuration, showClose, showCloseTime,
                adDetail.advertVoiceIntroduce.infoList, posterAdapter, SdkConfig.getVoicePlayer(),
                volumeController, adDetail.advertVoiceIntroduce.audio, adTagView, posterMaskView));
        stateList.add(new QuestionPageNavigator(this, adDetail));
        return new LandingStateImpl(stateList);
    }

    @Override
    public void onStartChain() {
        // Hides the views the chain's steps later reveal; INVISIBLE keeps their layout space so
        // positions don't shift when they appear.
        adContentTextView.setVisibility(View.INVISIBLE);
        adContentView.setVisibility(View.INVISIBLE);
        posterCard.setVisibility(View.INVISIBLE);
        adTagView.setVisibility(View.INVISIBLE);
        readLayout.setVisibility(View.INVISIBLE);
        bgImageView.setVisibility(View.INVISIBLE);
        sloganGuideView.setVisibility(View.INVISIBLE);
        closeSubtitleText.setVisibility(View.INVISIBLE);
        // The close button alone uses GONE, so it takes no space until a step shows it.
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
        super.onPause();
        // The helper sees restrictedOnQ = true while the activity is paused. onResume clears it.
        landingHelper.restrictedOnQ = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Cleared before the blocked check so the helper is no longer flagged when the pending
        // open runs.
        landingHelper.restrictedOnQ = false;
        // A web page open left pending during the pause is performed on resume with the current
        // adDetail.
        if (landingHelper.blocked) {
            landingHelper.openWebPage(adDetail, true);
        }
    }

    /**
     * 接收关闭页面的消息
     */
    @Subscribe
    public void onEvent(EventBusEntity entity) {
        // TextUtils.equals gives false for a null msg, so any other or empty message is ignored.
        if (TextUtils.equals(entity.msg, "close_voice_activity")) {
            // Stops any running animation on the root before the activity finishes.
            rootLayout.clearAnimation();
            finish();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in initPresenters().
        Senduobus.getDefault().unregister(this);
    }
}
