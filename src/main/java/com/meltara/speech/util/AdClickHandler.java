/*
 * Handles clicks on an ad landing page: a back click finishes every tracked activity or shows a
 * download hint dialog. A download or other ad click reports an event, then opens the download
 * URL, opens the app info screen, or hands the click to the install manager.
 */
package com.meltara.speech.util;

import android.content.Context;

import com.meltara.speech.analytics.EventReporter;
import com.meltara.speech.common.AdEventReporter;
import com.meltara.speech.dialog.DownloadHintDialog;
import com.meltara.speech.voicereadsdk.bean.req.BaseAppInfo;
import com.meltara.speech.voicereadsdk.bean.resp.OverPageResult;
import com.meltara.speech.voicereadsdk.bean.resp.SingleAdDetailResult;
import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoiceAppInfoActivity;
import com.meltara.speech.voicereadsdk.ui.activity.SpeechWebViewActivity;

import java.util.Collections;

public class AdClickHandler {

    /**
     * With backEnabled false nothing happens. The dialog appears only when nothing is downloaded
     * yet and the landing back setting asks for it; otherwise all activities finish.
     */
    public static void handleLandingBack(Context context, boolean backEnabled, AppInstallManager installManager, SingleAdDetailResult data) {
        if (backEnabled) {
            EventReporter.report("landing_back_click");
            if (installManager.hasDownloadFile() || !data.landingBackShow.isShow) {
                ActivityStack.InstanceHolder.INSTANCE.finishAll();
            } else {
                new DownloadHintDialog(context, installManager, data).show();
            }
        }
    }

    public static void handleDownload(Context context, AppInstallManager installManager, OverPageResult pageResult, SingleAdDetailResult data) {
        handleAdAction(context, installManager, pageResult, data, false, "landing_download_click");
    }
    public static void handleAdAction(Context context, AppInstallManager installManager, OverPageResult pageResult, SingleAdDetailResult data, boolean isTop, String eventType) {
        // Returns at once while a download runs, so repeated clicks neither report nor act.
        if (installManager.isDownloading()) return;
        if (pageResult != null) {
            EventReporter.reportWithData(eventType, Collections.singletonMap("adId", pageResult.getAdId()));
        }

        // Download method 1 reports the ad's ids and opens the download URL in a web view; any
        // other method, or a null pageResult, takes the branch below.
        if (pageResult != null && pageResult.getDownloadMethod() == 1) {
            BaseAppInfo appInfo = new BaseAppInfo();
            appInfo.setAdId(data.adId);
            appInfo.setTitleId(data.titleId);
            appInfo.setLogId(data.logId);
            appInfo.setSloganId(data.sloganId);
            appInfo.setPageId(data.pageId);
            appInfo.setFromPage("3");
            AdEventReporter.reportAppInfo(appInfo);
            SpeechWebViewActivity.start(context, pageResult.getDownloadUrl(), data,"","", true);
        } else {
            boolean isShowApkBaseInfo = pageResult != null && pageResult.getAdvertAppInfo().hasAdvertAppInfo && "h5".equals(pageResult.getAdvertAppInfo().adAppInfoShowType);

            // The app info screen is shown only for a non-top click whose app info exists with
            // show type "h5" while nothing is downloaded; every other case goes to handleClick.
            if (!isTop && isShowApkBaseInfo && !installManager.hasDownloadFile()) {
                SpeechVoiceAppInfoActivity.start(context, data, true);
            } else {
                installManager.handleClick(data, true);
            }
        }
    }
}
