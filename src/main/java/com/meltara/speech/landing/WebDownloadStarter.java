/*
 * Handles downloads that the WebView starts. Each URL maps to one APK path in the app's external
 * downloads folder, named by the MD5 of the URL, so repeat requests for the same URL use the same
 * file. If that file exists and is still downloading, a toast says so; if it is complete, it is
 * installed at once; otherwise a new download of the URL to that path starts.
 */
package com.meltara.speech.landing;

import android.os.Environment;
import android.webkit.DownloadListener;

import com.liulishuo.filedownloader.model.FileDownloadStatus;
import com.meltara.speech.util.ApkInstallUtils;
import com.meltara.speech.util.AppDownloader;
import com.meltara.speech.util.Md5Util;
import com.meltara.speech.util.ToastUtil;
import com.meltara.speech.voicereadsdk.bean.DownloadInfo;
import com.meltara.speech.voicereadsdk.ui.activity.SpeechWebLocationActivity;

import java.io.File;

public class WebDownloadStarter implements DownloadListener {
    /**
     * Created in the constructor, so this one downloader is used for every download this starter
     * sees.
     */
    public AppDownloader downloader;
    public final SpeechWebLocationActivity activity;

    public WebDownloadStarter(SpeechWebLocationActivity activity) {
        this.activity = activity;
        this.downloader = new AppDownloader(activity);
    }

    @Override
    public void onDownloadStart(String url,
                                String userAgent,
                                String contentDisposition,
                                String mimetype,
                                long contentLength) {
        // Hashing gives a fixed-length file name free of URL characters; only the URL counts, so
        // userAgent, mimetype and contentLength play no part.
        String filePath = activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + File.separator + Md5Util.md5(url) + ".apk";
        //已经在下载就直接return
        File file = new File(filePath);
        // A file that exists but is neither downloading nor complete, such as a partial or failed
        // one, falls through and is downloaded again.
        if (file.exists()) {
            if (downloader.isDownloading(filePath)) {
                ToastUtil.show("正在下载中...");
                return;
            } else if (downloader.getStatus(filePath) == FileDownloadStatus.completed) {
                // 状态为 -3 时直接安装已下载的安装包
                ApkInstallUtils.installApk(activity, filePath);
                return;
            }
        }
        //否则重新下载
        DownloadInfo downloadInfo = new DownloadInfo();
        downloadInfo.setUrl(url);
        downloadInfo.setSavePath(filePath);
        downloader.startDownload(downloadInfo);
    }
}
