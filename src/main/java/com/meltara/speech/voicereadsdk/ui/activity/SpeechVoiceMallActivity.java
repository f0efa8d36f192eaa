/*
 * Shows a goods-style reading ad by filling the hooks of ReadingActivityBase. It binds the page
 * views, fills the goods icon, texts and reward list from adDetail.advertGoods, and queues the
 * goods video for download through ExoPlayer's DownloadService. It then builds an ordered list of
 * page steps into a LandingStateImpl. createPageController reads views set in bindViews and the
 * downloader set in initPresenters, so both must have run before it. onStartChain hides the step
 * views, and onDestroy releases the downloader and drops the reward list.
 */
package com.meltara.speech.voicereadsdk.ui.activity;

import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.exoplayer2.offline.DownloadRequest;
import com.google.android.exoplayer2.offline.DownloadService;
import com.meltara.speech.adapter.MallRewardAdapter;
import com.meltara.speech.adapter2.ReadingActivityBase;
import com.meltara.speech.anim2.LandingStateImpl;
import com.meltara.speech.player.SdkConfig;
import com.meltara.speech.reading.IconEntranceStep;
import com.meltara.speech.reading.ReadingDownloadStep;
import com.meltara.speech.reading.CouponPage;
import com.meltara.speech.reading.FadeInState;
import com.meltara.speech.reading.RotateInState;
import com.meltara.speech.reading.OverPageState;
import com.meltara.speech.reading.ScaleGuide;
import com.meltara.speech.reading.NoviceGuide;
import com.meltara.speech.voicereadsdk.R;
import com.meltara.speech.voicereadsdk.bean.resp.AdvertGoodsInfo;
import com.meltara.speech.voicereadsdk.bean.resp.RetryInstallResult;
import com.meltara.speech.voicereadsdk.component.media.video.ExoDownloadService;
import com.meltara.speech.voicereadsdk.component.media.video.ExoVideoPlayer;
import com.meltara.speech.voicereadsdk.component.media.video.VideoPlayer;
import com.meltara.speech.voicereadsdk.ui.widget.XfermodeTextView;
import com.meltara.speech.voicereadsdk.ui.widget.XzVoiceRoundImageView;
import com.meltara.speech.util.ImageLoaderProvider;
import com.meltara.speech.util.Md5Util;
import com.meltara.speech.util.RetryInstallDialog;
import com.meltara.speech.util.TipTextBinder;

import java.util.ArrayList;
import java.util.List;

public class SpeechVoiceMallActivity extends ReadingActivityBase {

    public static int pageIndex;

    public View rootLayout;

    public View adInfoLayout;

    public View readLayout;


    public ImageView bgImage;
    public XfermodeTextView detailAdContent;
    public TextView adContent;
    public TextView adTip;
    public View adTag;
    public View sloganGuide;
    public ImageView sloganLeft;
    public ImageView sloganContent;
    public ImageView sloganRight;

    public View packageView;

    public View mallReward;
    public RecyclerView rewardList;
    /**
     * The same list object is given to the adapter in initAdContent. That method clears and
     * refills it before notifying the adapter, and onDestroy sets it to null.
     */
    public List<AdvertGoodsInfo.RewardListDTO> rewardItems = new ArrayList<>();
    public MallRewardAdapter rewardAdapter;

    public XzVoiceRoundImageView mallIcon;
    public TextView mallTitle;
    public TextView mallSubtitle;
    public TextView mallRewardTip;

    /**
     * Declared as VideoPlayer but always cast to ExoVideoPlayer. It stays null unless adDetail and
     * its advertGoods are present when initPresenters runs.
     */
    public VideoPlayer videoDownloader;

    @Override
    public void bindViews() {
        super.bindViews();

        rootLayout = findViewById(R.id.xlx_voice_root_layout);
        packageView = findViewById(R.id.xlx_voice_package_view);
        mallReward = findViewById(R.id.xlx_voice_mall_reward);

        adInfoLayout = findViewById(R.id.xlx_voice_cl_ad_info);
        XzVoiceRoundImageView adIcon = findViewById(R.id.xlx_voice_detail_ad_icon);
        TextView adName = findViewById(R.id.xlx_voice_tv_ad_name);
        TextView adNameSub = findViewById(R.id.xlx_voice_tv_ad_name_subtitle);
        TextView countDown = findViewById(R.id.xlx_voice_tv_count_down);
        TextView skip = findViewById(R.id.xlx_voice_tv_close_or_skip);
        TextView voiceIntroduce = findViewById(R.id.xlx_voice_tv_voice_introduce);
        adTag = findViewById(R.id.xlx_voice_ad_tag);

        readLayout = findViewById(R.id.xlx_voice_layout_read);
        TextView adKeyword = findViewById(R.id.xlx_voice_tv_voice_introduce);

        bgImage = findViewById(R.id.xlx_voice_iv_bg);
        detailAdContent = findViewById(R.id.xlx_voice_detail_ad_content);
        adContent = findViewById(R.id.xlx_voice_tv_ad_content);
        adTip = findViewById(R.id.xlx_voice_detail_ad_tip);
        ImageView readSuccess = findViewById(R.id.xlx_voice_iv_read_success);

        sloganGuide = findViewById(R.id.xlx_voice_slogan_guide);
        sloganLeft = findViewById(R.id.xlx_voice_iv_slogan_guide_left);
        sloganContent = findViewById(R.id.xlx_voice_iv_slogan_guide_content);
        sloganRight = findViewById(R.id.xlx_voice_iv_slogan_guide_right);


        rewardList = findViewById(R.id.xlx_voice_reward_list);
        mallIcon = findViewById(R.id.xlx_voice_mall_icon);
        mallTitle = findViewById(R.id.xlx_voice_mall_title);
        mallSubtitle = findViewById(R.id.xlx_voice_mall_subtitle);
        mallRewardTip = findViewById(R.id.xlx_voice_mall_reward_tip);

    }

    @Override
    public void initAdContent() {
        super.initAdContent();
        TipTextBinder.applyTip(adTip, adDetail, "tip_waiting");

        // The adapter and layout manager are set before the goods check. Without goods data, the
        // list still has an adapter over an empty list.
        rewardAdapter = new MallRewardAdapter(rewardItems);
        rewardList.setLayoutManager(new LinearLayoutManager(this));
        rewardList.setAdapter(rewardAdapter);

        // Without advertGoods, the icon, titles and rewards keep their layout defaults.
        if (adDetail != null && adDetail.advertGoods != null) {
            // icon
            String iconUrl = adDetail.advertGoods.getGoodPic();
            ImageLoaderProvider.getInstance().loadImage(this, iconUrl, mallIcon);

            mallTitle.setText(adDetail.advertGoods.getGoodsName());
            mallSubtitle.setText(adDetail.advertGoods.getTip());
            mallRewardTip.setText(adDetail.advertGoods.getRewardTip());

            rewardItems.clear();
            // getRewardList must not return null, since ArrayList.addAll throws on a null
            // collection.
            rewardItems.addAll(adDetail.advertGoods.getRewardList());
            rewardAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void initPresenters() {
        super.initPresenters();
        if (adDetail != null && adDetail.advertGoods != null) {
            // Created whenever goods exist, even when the video path is empty and nothing is
            // queued.
            videoDownloader = new ExoVideoPlayer(this);
            String url = adDetail.advertGoods.getVideoPath();
            if (!TextUtils.isEmpty(url)) {
                // pre-cache the goods video through the download service
                ExoVideoPlayer player = (ExoVideoPlayer) videoDownloader;
                // The download id is the MD5 of the URL, so the same URL always maps to the same
                // download entry. The mime type is set explicitly instead of being inferred.
                DownloadRequest request = new DownloadRequest.Builder(Md5Util.md5(url), Uri.parse(url))
                        .setMimeType("video/mp4v-es").build();
                // The final false sends the request without starting the service in the
                // foreground.
                DownloadService.sendAddDownload(player.context, ExoDownloadService.class, request, false);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.xlx_voice_activity_mall;
    }

    @Override
    public LandingStateImpl createPageController() {
        // LandingStateImpl receives the steps in the order they are added here.
        List list = new ArrayList<>();

        // adDetail is dereferenced here without the null check used in initAdContent and
        // initPresenters, so it must be non-null by this point.
        list.add(new ScaleGuide(this, adInfoLayout, sloganGuide, sloganLeft, sloganContent, sloganRight, SdkConfig.getVoicePlayer(), adDetail.audio));
        list.add(new FadeInState(bgImage));
        list.add(new IconEntranceStep(adInfoLayout, adContent, adTag));
        list.add(new RotateInState(readLayout, recordButton, adTip, closeSubtitleText, closeButton, adDetail.showClose, adDetail.delaySecondClose, adDetail));

        list.add(new NoviceGuide(
                false,
                false,
                tipController, startMask,
                firstStepMask, secondStepMask,
                startGuideLayout, firstStep, firstStepIcon,
                secondStep, secondStepIcon, thirdStep, thirdStepIcon,
                recordButton, voicePlayer, adDetail, pageConfig));

        list.add(
                new OverPageState(
                        this,
                        adDetail,
                        voiceSession,
                        detailAdContent, adContent, recordButton, adTip, closeButton, tipController
                )
        );

        list.add(new CouponPage(
                this,
                rootLayout, packageView,
                closeSubtitleText,
                mallReward, mallRewardTip
        ));

        // Receives videoDownloader as it is, which is null when the ad has no goods data.
        list.add(
                new ReadingDownloadStep(this, adDetail, videoDownloader)
        );

        return new LandingStateImpl(list);
    }

    @Override
    public void onStartChain() {
        // Hides every view that the steps reveal. Most are made INVISIBLE so they keep their
        // layout space, while the close button is GONE and takes none.
        adContent.setVisibility(View.INVISIBLE);
        detailAdContent.setVisibility(View.INVISIBLE);
        adTag.setVisibility(View.INVISIBLE);
        readLayout.setVisibility(View.INVISIBLE);
        bgImage.setVisibility(View.INVISIBLE);
        sloganGuide.setVisibility(View.INVISIBLE);
        closeSubtitleText.setVisibility(View.INVISIBLE);
        closeButton.setVisibility(View.GONE);
        startMask.setVisibility(View.INVISIBLE);
        firstStepMask.setVisibility(View.INVISIBLE);
        secondStepMask.setVisibility(View.INVISIBLE);

        startGuideLayout.setVisibility(View.INVISIBLE);
        firstStep.setVisibility(View.INVISIBLE);
        secondStep.setVisibility(View.INVISIBLE);
        thirdStep.setVisibility(View.INVISIBLE);

        mallReward.setVisibility(View.INVISIBLE);
        mallRewardTip.setVisibility(View.INVISIBLE);

    }

    @Override
    public void handleRetryInstall(RetryInstallResult retryInstallResult) {
        // The dialog receives rootLayout along with the retry result.
        RetryInstallDialog.showRetryInstall(this, retryInstallResult, rootLayout);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only released when initPresenters created it. The cast matches the only type ever
        // assigned.
        if (videoDownloader != null) {
            ((ExoVideoPlayer) videoDownloader).release();
        }

        // Nulling the list after clearing means any later read of rewardItems in this activity
        // would fail.
        if (rewardItems != null) {
            rewardItems.clear();
            rewardItems = null;
        }
    }

}
