/*
 * Runs a full-introduce page that leads into a question. initViews binds the views, sets up a
 * horizontal answer list and makes the poster list snap. setupChain hides the poster, ad info,
 * slogan guide and bottom bar. initHelpers fills the posters, ad name, icons and question.
 * createPageController then chains five steps into a LandingStateImpl: a slogan scale guide with
 * audio, an ad info animation, a step given the poster and bottom layouts, the poster countdown
 * with the voice introduction, and navigation to the question page. All three request flags return
 * true.
 */
package com.meltara.speech.voicereadsdk.ui.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltara.speech.adapter.IntroduceAnswerAdapter;
import com.meltara.speech.adapter.PosterItem;
import com.meltara.speech.adapter2.BasePageActivity;
import com.meltara.speech.anim2.LandingStateImpl;
import com.meltara.speech.decoration.SpacingItemDecoration;
import com.meltara.speech.reading.AdInfoAnimator;
import com.meltara.speech.reading.AnswerListPage;
import com.meltara.speech.reading.QuestionPageNavigator;
import com.meltara.speech.reading.ScaleGuide;
import com.meltara.speech.reading.StaticPageStep;
import com.meltara.speech.util.DensityUtils;
import com.meltara.speech.util.ImageLoaderProvider;
import com.meltara.speech.util.SnapRecyclerHelper;
import com.meltara.speech.voicereadsdk.R;
import com.meltara.speech.voicereadsdk.bean.resp.AdvertQaAnswer;
import com.meltara.speech.voicereadsdk.ui.widget.XzVoiceRoundImageView;

import java.util.ArrayList;
import java.util.List;

public class SpeechVoiceQuestionFullIntroduceActivity extends BasePageActivity {
    public static int instanceCount;

    public RecyclerView posterRecycler;
    public TextView adNameSubtitleText;
    public TextView questionTitleText;
    public TextView questionSubtitleText;
    public TextView adNameText;
    public RecyclerView questionRecycler;
    public XzVoiceRoundImageView adIcon;
    public PosterItem packetAdapter;
    public IntroduceAnswerAdapter questionAdapter;
    public List<AdvertQaAnswer> answers = new ArrayList<>();
    public TextView countDownText;
    public TextView countDownCloseText;
    public TextView bottomIntroduceText;
    public XzVoiceRoundImageView questionIcon;
    public View posterLayout;
    public View adInfoLayout;
    public View sloganGuideLayout;
    public ImageView sloganLeftImage;
    public ImageView sloganContentImage;
    public ImageView sloganRightImage;
    public View bottomLayout;

    @Override
    public void initViews() {
        questionSubtitleText = this.findViewById(R.id.xlx_voice_tv_question_subtitle);
        bottomLayout = this.findViewById(R.id.xlx_voice_layout_bottom);
        questionIcon = this.findViewById(R.id.xlx_voice_iv_question_icon);
        questionTitleText = this.findViewById(R.id.xlx_voice_tv_question_title);
        countDownText = findViewById(R.id.xlx_voice_tv_count_down);
        countDownCloseText = findViewById(R.id.xlx_voice_tv_count_down_close);
        this.posterLayout = this.findViewById(R.id.xlx_voice_cd_ad_poster);
        this.posterRecycler = this.findViewById(R.id.xlx_voice_vp_ad_poster);
        this.adInfoLayout = this.findViewById(R.id.xlx_voice_ll_ad_info);
        this.adIcon = this.findViewById(R.id.xlx_voice_detail_ad_icon);
        this.adNameText = this.findViewById(R.id.xlx_voice_tv_ad_name);
        this.adNameSubtitleText = this.findViewById(R.id.xlx_voice_tv_ad_name_subtitle);
        this.sloganGuideLayout = this.findViewById(R.id.xlx_voice_slogan_guide);
        this.sloganLeftImage = this.findViewById(R.id.xlx_voice_iv_slogan_guide_left);
        this.sloganContentImage = this.findViewById(R.id.xlx_voice_iv_slogan_guide_content);
        this.sloganRightImage = this.findViewById(R.id.xlx_voice_iv_slogan_guide_right);
        this.bottomIntroduceText = this.findViewById(R.id.xlx_voice_tv_bottom_introduce);
        this.bottomIntroduceText.setSelected(true);
        this.bottomIntroduceText.setFocusable(true);
        this.questionRecycler = this.findViewById(R.id.xlx_voice_rv_question);
        // The adapter wraps the answers list while it is still empty. initHelpers later refills
        // that same list in place and notifies, so the list must be mutated, never reassigned.
        questionAdapter = new IntroduceAnswerAdapter(answers);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        this.questionRecycler.setLayoutManager(manager);
        // Only the first spacing value is set, 24 dp; every other side is 0.
        SpacingItemDecoration divider = new SpacingItemDecoration(DensityUtils.dp2px(24.0F), 0, 0, 0, 0, 0);
        questionRecycler.removeItemDecoration(divider);
        questionRecycler.addItemDecoration(divider);

        // Attaches snapping to the poster list; its adapter is set later, in initHelpers.
        SnapRecyclerHelper.setup(this, posterRecycler);
    }

    @Override
    public void setupChain() {
        // Hidden up front while keeping their space. The steps that receive these views in
        // createPageController take over showing them.
        posterLayout.setVisibility(View.INVISIBLE);
        adInfoLayout.setVisibility(View.INVISIBLE);
        this.sloganGuideLayout.setVisibility(View.INVISIBLE);
        bottomLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    public View getContentView() {
        // Returns the ad name view, bound in initViews.
        return this.adNameText;
    }

    @Override
    public LandingStateImpl createPageController() {
        List steps = new ArrayList<>();
        // Missing play tips fall back to empty strings.
        String replaceMsg = adDetail.voicePlayTips != null ? adDetail.voicePlayTips.getTips() : "";
        String boldMsg = adDetail.voicePlayTips != null ? adDetail.voicePlayTips.getTipsBold() : "";
        // The introduce duration is scaled by 1000 into milliseconds and truncated, so 12.5 gives
        // 12500.
        int durationMs = (int) (adDetail.advertVoiceIntroduce.duration * 1000.0F);
        int countDownTime = adDetail.playFirstShowCloseTime;
        int showClose = adDetail.playFirstShowClose;
        // Step order matters: the slogan guide runs first, and the question navigation comes last.
        steps.add(new ScaleGuide(this, this.adInfoLayout, this.sloganGuideLayout, this.sloganLeftImage, this.sloganContentImage, this.sloganRightImage, voicePlayer, adDetail.audio));
        steps.add(new AdInfoAnimator(this.adInfoLayout));
        steps.add(new StaticPageStep(posterLayout, bottomLayout));
        // packetAdapter comes from initHelpers, so it is null here if that method has not run or
        // failed before creating it.
        steps.add(new AnswerListPage(posterRecycler, countDownText, countDownCloseText, bottomIntroduceText,
                replaceMsg, boldMsg, durationMs, showClose, countDownTime, adDetail.advertVoiceIntroduce.infoList,
                packetAdapter, voicePlayer, volumeController, adDetail.advertVoiceIntroduce.audio));
        steps.add(new QuestionPageNavigator(this, adDetail));

        return new LandingStateImpl(steps);
    }

    @Override
    public int getLayoutId() {
        return R.layout.xlx_voice_activity_question_full_introduce;
    }

    @Override
    public void initHelpers() {
        try {
            packetAdapter = new PosterItem();
            posterRecycler.setAdapter(packetAdapter);
            packetAdapter.setItems(adDetail.packetImgList);
            // The name is trimmed and wrapped in corner brackets. A null adName throws, and the
            // catch below then skips everything after it.
            this.adNameText.setText("【" + adDetail.adName.trim() + "】");
            this.adNameSubtitleText.setText(adDetail.adNameSuffix);
            ImageLoaderProvider.getInstance().loadImage(this, adDetail.iconUrl, this.adIcon);
            ImageLoaderProvider.getInstance().loadImage(this, adDetail.iconUrl, this.questionIcon);
            // The countdown text is made visible only when showTimeout is set; otherwise its
            // visibility is left as the layout defines it.
            if (adDetail.advertVoiceIntroduce.showTimeout) {
                countDownText.setVisibility(View.VISIBLE);
            }
            questionRecycler.setAdapter(questionAdapter);
            // Refills the list the adapter already holds, then notifies it, so the adapter created
            // in initViews shows the answers.
            answers.clear();
            answers.addAll(adDetail.advertQa.getAnswerList());
            questionAdapter.notifyDataSetChanged();
            questionTitleText.setText(adDetail.advertQa.getQuestion());
            questionSubtitleText.setText(adDetail.advertQa.getQaAnswerTip());
        } catch (Throwable e) {
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Empties the answer list that was filled in initHelpers.
        answers.clear();
    }

    @Override
    public boolean shouldRequestPageConfig() {
        // All three flags are true here, while the plain question page returns false for each.
        return true;
    }

    @Override
    public boolean shouldRequestRetryInstall() {
        return true;
    }

    @Override
    public boolean shouldNotifyAdShow() {
        return true;
    }
}
