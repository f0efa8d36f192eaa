/*
 * Wraps FileDownloader to download APKs, show a progress notification and remember each task's id.
 * startDownload builds the task and fills NotificationHelper's static maps under notifyId =
 * packageName.hashCode(). It attaches a listener that forwards progress to callback and the
 * notification, and on completion installs, reports and notifies AppInstallManager listeners. The
 * task id is saved in prefs under the MD5 of the save path, which getStatus and isDownloading
 * later read back. callback must be set to a StateForwarder before events arrive for progress and
 * completion handling to run.
 */
package com.meltara.speech.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Environment;
import android.support.v4.app.NotificationCompat;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadLargeFileListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.model.FileDownloadStatus;
import com.liulishuo.filedownloader.util.FileDownloadUtils;
import com.meltara.speech.analytics.EventReporter;
import com.meltara.speech.analytics.LogClient;
import com.meltara.speech.common.EmptyCallback;
import com.meltara.speech.network.RequestParams;
import com.meltara.speech.voicereadsdk.R;
import com.meltara.speech.voicereadsdk.bean.DownloadInfo;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 包名：com.meltara.speech.util
 * 描述：APP下载类、封装FileDownloader下载
 */
public class AppDownloader {

    public Context context;
    public final SharedPreferences prefs;

    public AppDownloader(Context context) {
        this.context = context;
        // Download ids persist here across restarts, keyed by Md5Util.md5 of the save path, so a
        // status can be found after the process dies.
        this.prefs = context.getSharedPreferences("xlx_voice_download_ids", Context.MODE_PRIVATE);
        // FileDownloader must be set up before create or getStatus is used, which is why the
        // constructor does it.
        FileDownloader.setup(this.context);
    }

    /**
     * 判断下载是否进行中
     * @param url 下载地址
     * @return true：进行中，false：未开始或已完成/已取消/错误
     */
    public boolean isDownloading(String url) {
        int status = getStatus(url);
        return status == FileDownloadStatus.pending
                || status == FileDownloadStatus.started
                || status == FileDownloadStatus.connected
                || status == FileDownloadStatus.progress;
    }

    public int getStatus(String path) {
        // The key matches the one startDownload writes, md5 of info.getSavePath(), so the argument
        // must be that same save path. With no stored id the result is -1, which matches none of
        // the states isDownloading checks, so it reports false.
        final int id = prefs.getInt(Md5Util.md5(path), -1);
        if (id != -1) {
            return FileDownloader.getImpl().getStatus(id, path);
        }
        return -1; // Return invalid status code
    }

    /**
     * 是否存在未完成的临时下载文件
     */
    public boolean hasTempFile(String path) {
        return new File(FileDownloadUtils.getTempPath(path)).exists();
    }

    /**
     * 获取 APK 的保存路径
     * @param packageName 应用包名（用作文件名）
     * @return APK 文件路径
     */
    public String getApkPath(String packageName) {
        String folderPath = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
        return folderPath + File.separator + packageName + ".apk";
    }

    /**
     * 启动下载
     * @param info 下载信息实体
     * @return 下载信息
     */
    public DownloadInfo startDownload(final DownloadInfo info) {
        // 创建下载任务
        BaseDownloadTask task = FileDownloader.getImpl().create(info.getUrl());
        task.setPath(info.getSavePath());
        // 显示下载通知
        String title = info.getTitle();
        String adId = info.getAdId();
        String logId = info.getLogId();
        String packageName = info.getPackageName();
        // The notification is built only when there is a title, and packageName must then be
        // non-null because its hashCode is the notification id.
        if (context != null && title != null) {
            NotificationHelper.context = context;
            int notifyId = packageName.hashCode();
            NotificationHelper.contentTexts.put(notifyId, title);
            NotificationHelper.progressMap.put(notifyId, 0);
            NotificationHelper.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "channelId");
            builder.setContentTitle(title).setProgress(100, 0, false)
                    .setSmallIcon(R.drawable.xlx_voice_notification_icon).setWhen(System.currentTimeMillis())
                    .setOnlyAlertOnce(true).setVibrate(new long[]{0L}).setDefaults(8).setSound(null).setAutoCancel(true);
            Notification notification = builder.build();
            // Setting flags after build() replaces the builder's flags with FLAG_ONGOING_EVENT
            // alone.
            notification.flags = Notification.FLAG_ONGOING_EVENT;
            // On API 26 and later the "channelId" channel must exist for the notification to show,
            // so it is created here with sound, lights and vibration off.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel("channelId", "下载通知", NotificationManager.IMPORTANCE_MIN);
                channel.setSound(null, null);
                channel.enableLights(false);
                channel.enableVibration(false);
                channel.setVibrationPattern(new long[]{0L});
                NotificationHelper.notificationManager.createNotificationChannel(channel);
            }
            builder.setContentIntent(NotificationHelper.buildPendingIntent(notifyId, context, adId, logId, packageName));
            // The builder is kept by notifyId so NotificationHelper.updateProgress can change this
            // notification later.
            NotificationHelper.builders.put(notifyId, builder);
            NotificationHelper.notificationManager.notify(notifyId, notification);
        }
        // 使用大文件监听器
        FileDownloadLargeFileListener listener = new FileDownloadLargeFileListener() {
            @Override
            public void pending(BaseDownloadTask task, long soFarBytes, long totalBytes) {
                // Every callback is a no-op while callback is null. Otherwise it is cast to
                // StateForwarder, so any other ProgressCallback type throws ClassCastException.
                if (callback == null) {
                    return;
                }
                // 等待下载开始
                ((StateForwarder)callback).dispatchProgress(0);
            }

            @Override
            public void progress(BaseDownloadTask task, long soFarBytes, long totalBytes) {
                if (callback == null) {
                    return;
                }
                if(totalBytes > 0){
                    // Percent is truncated to an int, e.g. 25,000,000 of 100,000,000 bytes gives
                    // 25, and 99.9% gives 99. The byte counts sent to the notification are
                    // narrowed from long to int.
                    int progress = (int) (soFarBytes * 100.0 / totalBytes);
                    ((StateForwarder)callback).dispatchProgress(progress);
                    NotificationHelper.updateProgress(info.getPackageName(),progress, (int) soFarBytes, (int) totalBytes);
                }else{
                    // 总大小未知
                    ((StateForwarder)callback).dispatchProgress(0);
                }
            }

            @Override
            public void paused(BaseDownloadTask task, long soFarBytes, long totalBytes) {
            }

            @Override
            public void completed(BaseDownloadTask task) {
                if (callback == null) {
                    return;
                }
                // 下载完成
                StateForwarder forwarder = (StateForwarder) callback;
                // Install starts first. Then the end of the download is sent to the server and to
                // event reporting, each registered InstallListener gets onComplete, and the
                // notification is set to full.
                forwarder.controller.install();
                AppInstallManager controller = forwarder.controller;
                String logId = controller.logId;
                String packageName = controller.packageName;
                LogClient logClient = LogClient.SingletonHolder.instance;
                Map<String, Object> params = new HashMap<>();
                params.put("logId", logId);
                params.put("packageName", packageName);
                // EmptyCallback means the result of the end-of-download request is not acted on.
                logClient.service.notifyDownloadEnd(RequestParams.buildParams(params)).enqueue(new EmptyCallback());
                EventReporter.reportWithData("download_complete_monitor", Collections.singletonMap("pkage", forwarder.controller.packageName));
                for (AppInstallManager.InstallListener listener : forwarder.controller.listeners) {
                    listener.onComplete();
                }
                NotificationHelper.updateProgress(info.getPackageName(), 100, 100, 100);
            }

            @Override
            public void error(BaseDownloadTask task, Throwable e) {
            }

            @Override
            public void warn(BaseDownloadTask task) {
            }
        };
        // 启动下载
        int downloadId = task.setListener(listener).start();
        // 保存下载 ID（用于状态查询）
        SharedPreferences.Editor editor = prefs.edit();
        // The id returned by start() is stored so a later getStatus(savePath) can query the same
        // task. apply() writes to disk asynchronously.
        editor.putInt(Md5Util.md5(info.getSavePath()), downloadId);
        editor.apply();
        return info;
    }

    /** 进度回调接口 */
    public ProgressCallback callback;
    public interface ProgressCallback {
    }
}
