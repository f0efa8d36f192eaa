/*
 * Shows a full-screen product landing page for a mall ad. It reads the ad detail from the
 * launching intent, plays the product video through an ExoVideoPlayer drawn on a SurfaceView, and
 * fills the merchant, tag, reward and price views from the ad's goods info. At creation a
 * countdown task is scheduled on countDownHandler. The lifecycle callbacks share that handler and
 * the player, and they pause, resume, release or stop them. Skip and buy clicks go to separate
 * listener objects. showExitDialog stops the video and shows a welfare dialog, and openLink
 * reports the ad before sending a view intent.
 */
package com.meltara.speech.voicereadsdk.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.offline.Download;
import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.meltara.speech.adapter2.StackActivity;
import com.meltara.speech.common.AdEventReporter;
import com.meltara.speech.analytics.EventReporter;
import com.meltara.speech.dialog.GoodsWelfareDialog;
import com.meltara.speech.landing.MallBuyClick;
import com.meltara.speech.landing.MallCountdownTask;
import com.meltara.speech.landing.MallSkipClick;
import com.meltara.speech.util.ActivityStack;
import com.meltara.speech.util.ActivityStatusBarHelper;
import com.meltara.speech.util.AdSuccessReporter;
import com.meltara.speech.util.DelayedTaskHandler;
import com.meltara.speech.util.ImageLoaderProvider;
import com.meltara.speech.util.LoopTask;
import com.meltara.speech.util.Md5Util;
import com.meltara.speech.util.ThrottledClickListener;
import com.meltara.speech.util.ToastUtil;
import com.meltara.speech.voicereadsdk.R;
import com.meltara.speech.voicereadsdk.bean.req.BaseAppInfo;
import com.meltara.speech.voicereadsdk.bean.resp.AdvertGoodsInfo;
import com.meltara.speech.voicereadsdk.bean.resp.SingleAdDetailResult;
import com.meltara.speech.voicereadsdk.component.media.video.ExoDownloadService;
import com.meltara.speech.voicereadsdk.component.media.video.ExoVideoPlayer;
import com.meltara.speech.voicereadsdk.component.media.video.VideoPlayer;
import com.meltara.speech.voicereadsdk.entrance.SpeechVoiceSdk;
import com.meltara.speech.voicereadsdk.ui.widget.AspectRatioFrameLayout;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.List;

public class SpeechVoiceMallLandingActivity extends StackActivity {

    /**
     * 对应的广告详情对象
     */
    public SingleAdDetailResult adDetail;

    public ImageView merchantLogo;

    public TextView merchantName;

    public TextView salesText;

    public TextView countDownText;

    public TextView skipText;

    public ImageView goodsLogo;

    public TextView goodsNameText;

    public TextView goodsDescText;

    public TextView specialOfferText;

    public TextView originalPriceText;

    public TextView buyText;

    public SurfaceView playerView;

    public View dividerLine;

    public LinearLayout tagLayout;

    public TextView rewardTipsText;

    public AspectRatioFrameLayout ratioFrame;

    /**
     * Declared as the VideoPlayer interface, but every use after onCreate casts it to
     * ExoVideoPlayer, so it must keep holding the ExoVideoPlayer that onCreate assigns.
     */
    public VideoPlayer videoPlayer;

    /**
     * Runs the countdown loop. It is created in onCreate and stopped in onDestroy.
     */
    public DelayedTaskHandler countDownHandler;

    public static int sLaunchCount = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActivityStatusBarHelper.setTransparent(this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.xlx_voice_activity_mall_landing);

        // The intent must carry the ad detail as a parcelable under "data" with advertGoods set,
        // because onCreate dereferences both without null checks.
        adDetail = getIntent().getParcelableExtra("data");

        countDownHandler = new DelayedTaskHandler();

        merchantLogo = findViewById(R.id.xlx_voice_iv_merchant_logo);
        merchantName = findViewById(R.id.xlx_voice_tv_merchant_name);
        salesText = findViewById(R.id.xlx_voice_tv_sales);
        countDownText = findViewById(R.id.xlx_voice_tv_count_down);
        skipText = findViewById(R.id.xlx_voice_tv_skip);

        goodsLogo = findViewById(R.id.xlx_voice_iv_goods_logo);
        goodsNameText = findViewById(R.id.xlx_voice_tv_goods_name);
        goodsDescText = findViewById(R.id.xlx_voice_tv_goods_desc);
        specialOfferText = findViewById(R.id.xlx_voice_tv_special_offer);
        originalPriceText = findViewById(R.id.xlx_voice_tv_original_price);
        buyText = findViewById(R.id.xlx_voice_tv_buy);

        playerView = findViewById(R.id.xlx_voice_player_view);
        dividerLine = findViewById(R.id.xlx_voice_divider_line);
        tagLayout = findViewById(R.id.xlx_voice_layout_tag);
        rewardTipsText = findViewById(R.id.xlx_voice_tv_reward_tips);
        ratioFrame = findViewById(R.id.xlx_voice_ratio_frame);

        ExoVideoPlayer exoVideoPlayer = new ExoVideoPlayer(this);
        videoPlayer = exoVideoPlayer;
        SurfaceHolder surfaceHolder = playerView.getHolder();
        // The player renders into the SurfaceView's holder, and the ratio frame is given to the
        // player as its aspect-ratio layout.
        exoVideoPlayer.player.setVideoSurfaceHolder(surfaceHolder);
        exoVideoPlayer.aspectRatioLayout = ratioFrame;

        AdvertGoodsInfo info = adDetail.advertGoods;

        String videoPath = info.getVideoPath();
        // The video is built as a progressive source from the goods' video path through the
        // player's data source factory, then prepared and started immediately.
        MediaSource videoSource = new ProgressiveMediaSource.Factory(exoVideoPlayer.dataSourceFactory).createMediaSource(MediaItem.fromUri(videoPath));
        exoVideoPlayer.player.setMediaSource(videoSource);
        exoVideoPlayer.player.prepare();
        exoVideoPlayer.player.play();

        EventReporter.report("video_page_view");

        // 渲染商家信息
        String shopLogoUrl = info.getShopPic();
        ImageLoaderProvider.getInstance().loadImage(this, shopLogoUrl, merchantLogo);
        merchantName.setText(info.getShopNickName());
        salesText.setText(info.getSubtitle());

        // 渲染商品信息
        List<String> tagList = info.getGoodsTags();
        // Existing children are cleared first so that only the tags built below appear.
        tagLayout.removeAllViews();
        int padding = getResources().getDimensionPixelSize(R.dimen.xlx_voice_dp_5);
        int[] resArr = {R.drawable.xlx_voice_bg_mall_tag_red, R.drawable.xlx_voice_bg_mall_tag_yellow, R.drawable.xlx_voice_bg_mall_tag_blue};
        // At most three tags are shown, in list order, and getGoodsTags must not be null.
        // Backgrounds follow the index, so tags [A, B, C, D] give A red, B yellow, C blue, and D
        // is dropped.
        for (int i = 0; i < tagList.size() && i < 3; i++) {
            String tag = tagList.get(i);
            TextView tagView = new TextView(this);
            tagView.setPadding(padding, 0, padding, 0);
            tagView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.xlx_voice_dp_10));
            tagView.setTextColor(Color.WHITE);
            tagView.setText(tag);
            tagView.setGravity(Gravity.CENTER);
            tagView.setBackgroundResource(resArr[i % resArr.length]);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT, getResources().getDimensionPixelSize(R.dimen.xlx_voice_dp_18));
            // Only tags after the first get a start margin, which spaces the tags apart without
            // indenting the first one.
            if (i > 0) {
                layoutParams.setMarginStart(getResources().getDimensionPixelSize(R.dimen.xlx_voice_dp_10));
            }
            tagLayout.addView(tagView, layoutParams);
        }
        // getMessageList must return a non-null value here.
        rewardTipsText.setText(info.getMessageList().getMessage());

        String goodsLogoUrl = info.getGoodPic();
        ImageLoaderProvider.getInstance().loadImage(this, goodsLogoUrl, goodsLogo);
        goodsNameText.setText(info.getGoodsName());

        // 商品描述
        List<AdvertGoodsInfo.RewardListDTO> rewardList = info.getRewardList();
        if (rewardList != null && rewardList.size() > 0) {
            StringBuilder goodsDescBuilder = new StringBuilder();
            // 逆序插入
            for (int i = rewardList.size() - 1; i >= 0; i--) {
                AdvertGoodsInfo.RewardListDTO dto = rewardList.get(i);
                goodsDescBuilder.append(dto.getRewardTypeName())
                        .append("：¥").append(dto.getMoney());
                // The separator follows every entry except index 0, which is written last. For
                // [coupon 5, gift 2] the text becomes "gift：¥2 ｜ coupon：¥5".
                if (i != 0) {
                    goodsDescBuilder.append(" ｜ ");
                }
            }
            goodsDescText.setText(goodsDescBuilder.toString());
        } else {
            // Without reward entries the description falls back to the coupon and gift amounts.
            // String.format prints a null amount as "null".
            goodsDescText.setText(String.format("优惠券：¥%s ｜ 淘礼金：¥%s", info.getCouponPrice(), info.getGiftPrice()));
        }

        specialOfferText.setText(String.format("¥%s", info.getRealPrice()));
        originalPriceText.setText(String.format("¥%s", info.getOriginalPrice()));
        buyText.setText(info.getBuyButton());

        skipText.setOnClickListener(new MallSkipClick(this));
        findViewById(R.id.xlx_voice_layout_buy).setOnClickListener(new MallBuyClick(this, info));

        // 查询视频缓存的下载进度，未找到时为 -1
        DownloadManager downloadManager = ExoDownloadService.components.obtainDownloadManager(exoVideoPlayer.context);
        float percent;
        try {
            // The download index is looked up by the MD5 of the video path, so an entry is found
            // only if it was stored under that same key.
            Download download = downloadManager.getDownloadIndex().getDownload(Md5Util.md5(info.getVideoPath()));
            if (download != null) {
                percent = download.getPercentDownloaded();
            } else {
                percent = -1.0F;
            }
        } catch (IOException e) {
            e.printStackTrace();
            percent = -1.0F;
        }
        // The percentage is only logged, with -1 meaning no entry or a failed lookup. Nothing else
        // in this method reads it.
        Log.i("MyLogger", "percentDownloaded = " + percent);

        // Show type 2 switches the video frame to a portrait shape, and any other value keeps the
        // sizing from the layout file.
        if (info.getShowType() == 2) {
            // 竖屏
            ViewGroup.LayoutParams layoutParams = ratioFrame.getLayoutParams();
            // Height 0 with constrainedHeight lets the ConstraintLayout size the frame from its
            // constraints and the ratio set below. The cast requires the frame's parent to be a
            // ConstraintLayout.
            layoutParams.height = 0;
            ((ConstraintLayout.LayoutParams) layoutParams).constrainedHeight = true;
            ratioFrame.setLayoutParams(layoutParams);
            ConstraintSet constraintSet = new ConstraintSet();
            ConstraintLayout constraintLayout = (ConstraintLayout) ratioFrame.getParent();
            // The set is cloned from the current parent, so applying it back changes only the
            // dimension ratio of the frame.
            constraintSet.clone(constraintLayout);
            constraintSet.setDimensionRatio(R.id.xlx_voice_ratio_frame, "w,23:36");
            ratioFrame.setResizeMode(0);
            constraintSet.applyTo(constraintLayout);
            ratioFrame.setBackgroundColor(Color.BLACK);
        }

        // 关闭跳过按钮和分割线
        skipText.setVisibility(View.GONE);
        dividerLine.setVisibility(View.GONE);

        // 启动倒计时
        BigDecimal videoLength = new BigDecimal(adDetail.advertGoods.getVideoLength())
                .setScale(3, BigDecimal.ROUND_HALF_DOWN);
        // The video length above is rounded half-down to three decimals, so 12.3456 becomes 12.346
        // and exactly 12.3455 becomes 12.345. The jump show time is used unscaled.
        BigDecimal skipSecond = new BigDecimal(adDetail.advertGoods.getVideoJumpShowTime());
        MallCountdownTask countdownTask = new MallCountdownTask(this, videoLength, skipSecond);
        LoopTask taskRunnable = new LoopTask(countDownHandler, countdownTask);
        // The loop task is also stored as the handler's pending task, and its first run is posted
        // 100 ms later. onDestroy calls stop() on this same handler.
        countDownHandler.pendingTask = taskRunnable;
        countDownHandler.postDelayed(taskRunnable, 100L);

        // Ad success is reported only when the SDK has a voice ad listener set.
        if (SpeechVoiceSdk.getAdManger().getVoiceAdListener() != null) {
            AdSuccessReporter.reportAdSuccess(adDetail.logId);
        }
    }

    /**
     * Overriding without calling super turns the back key into a no-op on this page.
     */
    @Override
    public void onBackPressed() {}

    @Override
    public void onResume() {
        super.onResume();
        // On return, playback restarts only if the player is not already playing.
        ExoVideoPlayer exoVideoPlayer = (ExoVideoPlayer) videoPlayer;
        if (!exoVideoPlayer.player.isPlaying()) {
            exoVideoPlayer.player.play();
        }
    }

    /**
     * Pausing, not stopping, keeps the prepared media so that onResume can continue with play().
     */
    @Override
    public void onPause() {
        super.onPause();
        ((ExoVideoPlayer) videoPlayer).player.pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ((ExoVideoPlayer) videoPlayer).release();
        // The countdown handler created in onCreate is stopped here, along with releasing the
        // player.
        countDownHandler.stop();
    }

    /**
     * Stops the video and then shows a welfare dialog for the goods. Its close button calls
     * finishAll on ActivityStack, while its action button opens the gift link and leaves the
     * dialog open.
     */
    public final void showExitDialog() {
        ((ExoVideoPlayer) videoPlayer).player.stop();
        GoodsWelfareDialog dialog = new GoodsWelfareDialog(this, adDetail.advertGoods);
        dialog.closeView.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                dialog.dismiss();
                ActivityStack.InstanceHolder.INSTANCE.finishAll();
                EventReporter.report("taobao_exit_click");
            }
        });
        dialog.actionView.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                // The outer activity is passed because the static openLink needs it for the ad
                // ids, the package manager and startActivity.
                openLink(SpeechVoiceMallLandingActivity.this, adDetail.advertGoods.getGiftUrl());
                EventReporter.report("receivecoupons_click");
            }
        });
        dialog.show();
        EventReporter.report("taobao_page_view");
    }

    /**
     * Reports the ad's ids with from-page "3" before opening the URL, so the report is sent even
     * when no app can handle the link.
     */
    public static void openLink(SpeechVoiceMallLandingActivity activity, String url) {
        BaseAppInfo info = new BaseAppInfo();
        info.setAdId(activity.adDetail.adId);
        info.setTitleId(activity.adDetail.titleId);
        info.setLogId(activity.adDetail.logId);
        info.setSloganId(activity.adDetail.sloganId);
        info.setPageId(activity.adDetail.pageId);
        info.setFromPage("3");
        AdEventReporter.reportAppInfo(info);

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // resolveActivity checks that some installed app can handle the view intent. If none can,
        // the goods' uninstall tip is shown as a toast instead.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
        } else {
            ToastUtil.show(activity.adDetail.advertGoods.getUnInstallTips());
        }
    }
}
