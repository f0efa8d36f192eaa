/*
 * Shows the advertised app's developer, version, privacy policy link and permission list link,
 * taken from the SingleAdDetailResult in the intent. Its download button's text, progress and
 * click are driven by an AppInfoDownloadBinder attached to the ad's AppInstallManager and detached
 * in onDestroy. The finishOnDownload extra decides whether the close countdown reports the reward
 * and whether back goes through AdClickHandler.handleLandingBack or simply closes the page.
 * onCreate needs the "data" extra that start puts in.
 */
package com.meltara.speech.voicereadsdk.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.meltara.speech.adapter2.StackActivity;
import com.meltara.speech.anim.ViewAnimations;
import com.meltara.speech.landing.AppInfoDownloadBinder;
import com.meltara.speech.util.AdClickHandler;
import com.meltara.speech.util.AdSuccessReporter;
import com.meltara.speech.util.AppInstallManager;
import com.meltara.speech.util.ImageLoaderProvider;
import com.meltara.speech.util.ThrottledClickListener;
import com.meltara.speech.voicereadsdk.R;
import com.meltara.speech.voicereadsdk.bean.resp.AdvertAppInfo;
import com.meltara.speech.voicereadsdk.bean.resp.SingleAdDetailResult;
import com.meltara.speech.voicereadsdk.ui.widget.CountDownCloseImg;
import com.meltara.speech.voicereadsdk.ui.widget.CountDownView;

/**
 * 应用信息页面：开发者、版本号、隐私政策、权限信息和下载按钮。
 * 作为落地页时（finishOnDownload 为 false）倒计时结束上报奖励成功；叠在其他页面之上时，点击下载后关闭。
 */
public class SpeechVoiceAppInfoActivity extends StackActivity {

    /**
     * finishOnDownload: true when the page is shown over another page before the download, false
     * when it is the landing page itself.
     */
    public static void start(Context context, SingleAdDetailResult data, boolean finishOnDownload) {
        Intent intent = new Intent(context, SpeechVoiceAppInfoActivity.class);
        intent.putExtra("data", data);
        intent.putExtra("finishOnDownload", finishOnDownload);
        context.startActivity(intent);
    }

    /**
     * 下载按钮被点击
     */
    public interface DownloadClickHandler {
        void onDownloadClick();
    }

    public SingleAdDetailResult adDetail;
    public boolean finishOnDownload;
    public View tipsView;
    /**
     * Stops the button shake once and clears buttonAnimator, so later clicks, onResume and onPause
     * all skip it.
     */
    public DownloadClickHandler downloadClickHandler;
    public CountDownCloseImg closeButton;
    public ProgressBar downloadProgress;
    public AppInstallManager installManager;
    public AppInfoDownloadBinder downloadListener;
    /**
     * Null unless the highlighted style is on, and null again after the first download click.
     */
    public ViewAnimations.AnimationController buttonAnimator;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xlx_voice_activity_app_info);

        // Read without a null check: advertAppInfo is dereferenced on the next line.
        adDetail = getIntent().getParcelableExtra("data");
        // Defaults to false, so an intent without the extra opens the page in its landing role.
        finishOnDownload = getIntent().getBooleanExtra("finishOnDownload", false);
        AdvertAppInfo appInfo = adDetail.advertAppInfo;

        closeButton = findViewById(R.id.xlx_voice_icon_back);
        ImageView adIcon = findViewById(R.id.xlx_voice_detail_ad_icon);
        TextView adName = findViewById(R.id.xlx_voice_tv_ad_name);
        TextView developer = findViewById(R.id.xlx_voice_tv_app_developer);
        TextView version = findViewById(R.id.xlx_voice_tv_app_version);
        View privacy = findViewById(R.id.xlx_voice_tv_app_privacy);
        View permission = findViewById(R.id.xlx_voice_tv_app_permission);
        tipsView = findViewById(R.id.xlx_voice_tv_download_tips);
        downloadProgress = findViewById(R.id.xlx_voice_pb_app_download_progress);
        TextView downloadProgressText = findViewById(R.id.xlx_voice_tv_app_download_progress);

        ImageLoaderProvider.getInstance().loadImage(this, adDetail.iconUrl, adIcon);
        adName.setText(adDetail.adName);
        developer.setText(String.format("开发者：%s", appInfo.developer));
        version.setText(String.format("版本号：%s", appInfo.appVersion));

        privacy.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                // The web page gets the full ad detail and the download button text together with
                // the policy URL, titled 隐私政策.
                SpeechWebViewActivity.start(SpeechVoiceAppInfoActivity.this, appInfo.privacyAgreement, adDetail,
                        appInfo.downloadButtonText, "隐私政策", false);
            }
        });
        permission.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                // Passes the same ad detail under "data", the key SpeechVoiceAppPermissionActivity
                // reads in its onCreate.
                Intent intent = new Intent(SpeechVoiceAppInfoActivity.this, SpeechVoiceAppPermissionActivity.class);
                intent.putExtra("data", adDetail);
                startActivity(intent);
            }
        });

        // The highlighted style shows the tip and shakes the button until it is clicked.
        if (appInfo.showDownloadButtonStyle) {
            tipsView.setVisibility(View.VISIBLE);
            buttonAnimator = ViewAnimations.startRotationShake(findViewById(R.id.xlx_voice_fl_app_download));
        } else {
            tipsView.setVisibility(View.GONE);
        }
        downloadClickHandler = new DownloadClickHandler() {
            @Override
            public void onDownloadClick() {
                if (buttonAnimator != null) {
                    buttonAnimator.cancel();
                    buttonAnimator = null;
                }
            }
        };

        // The listener sets the button text and its click, and is removed again in onDestroy.
        installManager = AppInstallManager.getInstance(this, adDetail.adId, adDetail.logId, adDetail.packageName);
        // The binder receives both the progress bar and its text, so download progress updates
        // both views.
        downloadListener = new AppInfoDownloadBinder(this, installManager, downloadProgress, downloadProgressText, adDetail);
        installManager.addListener(downloadListener);

        closeButton.setOnCountDownListener(new CountDownView.CountDownListener() {
            @Override
            public void onCountDownFinish() {
                // Only the landing page earns the reward.
                if (!finishOnDownload) {
                    AdSuccessReporter.reportAdSuccess(adDetail.logId);
                }
            }
        });
        // closeButton.finished, read in onBackPressed, tells handleLandingBack whether this
        // countdown has ended.
        closeButton.startCountDownWithUnit(appInfo.delaySecondClose, true, false, "S");
        closeButton.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                // The close icon and the back key share one path, so the role check in
                // onBackPressed covers both.
                onBackPressed();
            }
        });
    }

    /**
     * As the landing page, back goes through the landing exit (only once the countdown is over);
     * otherwise it just closes this page.
     */
    @Override
    public void onBackPressed() {
        if (finishOnDownload) {
            super.onBackPressed();
        } else {
            AdClickHandler.handleLandingBack(this, closeButton.finished, installManager, adDetail);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The shake started in onCreate is resumed here and paused in onPause; the null check
        // covers the plain style and a button that was already clicked.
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
        // Without this removal the install manager would keep calling the binder, and the binder
        // holds this page's views.
        installManager.removeListener(downloadListener);
    }
}
