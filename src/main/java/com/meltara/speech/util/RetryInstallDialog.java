/*
 * Gives the user a second chance to install an ad APK that has already been downloaded, with the
 * presentation picked by the result's show type. It does nothing when there is no ad, when the app
 * already has a launch intent, or when the manager for that ad and package has no complete
 * download. Type 1 shows a dialog, type 2 starts the system installer at once, and type 3 adds a
 * card at the top of the window with close and install buttons. Types 2 and 3 also report a page
 * view.
 */
package com.meltara.speech.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltara.speech.analytics.EventReporter;
import com.meltara.speech.voicereadsdk.R;
import com.meltara.speech.voicereadsdk.bean.resp.RetryInstallResult;

import java.util.HashMap;
import java.util.Map;

public class RetryInstallDialog {
    public static void showRetryInstall(Context context, RetryInstallResult result, View headView) {
        //广告不存在[adId = 0],存在则有正常的广告id
        if (result.getAdId() == 0) {
            return;
        }
        String packageName = result.getPackageName();
        //已安装
        PackageManager pm = context.getPackageManager();
        // An app counts as installed only if it has a launcher intent, so an installed package
        // without a launcher activity is treated as not installed.
        boolean installed = pm.getLaunchIntentForPackage(packageName) != null;
        if (!installed) {
            // Uses the cached manager for this ad and package, so download state and any receiver
            // are shared with the landing screen.
            AppInstallManager installManager = AppInstallManager.getInstance(context, String.valueOf(result.getAdId()), String.valueOf(result.getLogId()), result.getPackageName());
            if (installManager.isDownloadComplete()) {
                //弹出方案
                if (result.getShowType() == 1) {
                    //弹框
                    com.meltara.speech.dialog.RetryInstallDialog retryInstallDialog = new com.meltara.speech.dialog.RetryInstallDialog(context, result);
                    retryInstallDialog.show();
                } else if (result.getShowType() == 2) {
                    //调用系统安装
                    installManager.install();
                    // Reported even when install only opened the unknown-sources settings screen;
                    // any failure while reporting is swallowed.
                    try {
                        Map<String, Object> pageViewData = new HashMap<>();
                        //landingretain_type : 类型:1_系统安装弹框，2_顶部下拉弹窗
                        pageViewData.put("landingretain_type", 1);
                        pageViewData.put("adId", result.getAdId());
                        EventReporter.reportWithData("landingretain_page_view", pageViewData);
                    } catch (Throwable ignored) {
                    }
                } else if (result.getShowType() == 3) {
                    // The root of the header's window hosts the card, so it lays over the whole
                    // screen; if the root is not a ViewGroup, no card is shown.
                    View contentView = headView.getRootView();
                    if (!(contentView instanceof ViewGroup)) {
                        return;
                    }
                    ViewGroup contentContainer = (ViewGroup) contentView;
                    ViewGroup retryCard = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.xlx_voice_layout_retry_install,contentContainer, false);
                    ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.MATCH_PARENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
                    int margin = context.getResources().getDimensionPixelOffset(R.dimen.xlx_voice_dp_5);
                    // The top margin adds the status bar height so the card sits below the status
                    // bar rather than under it.
                    layoutParams.setMargins(margin, margin + ActivityStatusBarHelper.getStatusBarHeight(context), margin, 0);
                    contentContainer.addView(retryCard, layoutParams);

                    // Close removes the card from the root; Install calls the manager's install.
                    retryCard.findViewById(R.id.xlx_voice_iv_close).setOnClickListener(new RemoveViewClickListener(contentContainer, retryCard));
                    ImageView sponsorIcon = retryCard.findViewById(R.id.xlx_voice_iv_icon);
                    String logoUrl = result.getSponsorLogo();
                    ImageLoaderProvider.getInstance().loadImage(context, logoUrl, sponsorIcon);
                    retryCard.findViewById(R.id.xlx_voice_tv_install).setOnClickListener(new InstallClickListener(installManager));
                    TextView retryTips = retryCard.findViewById(R.id.xlx_voice_tv_retry_tips);
                    // The sponsor name is put into an HTML template and rendered with
                    // Html.fromHtml, so the name appears coloured ahead of the fixed text.
                    retryTips.setText(Html.fromHtml(String.format("<font color='#FF295B'>“%s”</font>已下载完成！<br>请点击安装，前往试玩</font>", result.getSponsorName())));
                    try {
                        Map<String, Object> pageViewData = new HashMap<>();
                        //landingretain_type : 类型:1_系统安装弹框，2_顶部下拉弹窗
                        pageViewData.put("landingretain_type", 2);
                        pageViewData.put("adId", result.getAdId());
                        EventReporter.reportWithData("landingretain_page_view", pageViewData);
                    } catch (Throwable ignored) {
                    }
                }
            }
        }
    }
}
