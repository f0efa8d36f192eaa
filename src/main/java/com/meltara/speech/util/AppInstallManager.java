/*
 * Tracks one advertised app through download, install and launch, keyed by ad id and package name
 * so every screen showing the same ad shares one instance. handleClick chooses between launching
 * the installed app, starting the installer for a finished APK, or starting a download through
 * AppDownloader. Download state is always read back from the downloader using the APK path built
 * from getFileName. Adding the first listener wires the downloader callback and registers a
 * package-added receiver, and removing the last listener unregisters it. install may first send
 * the user to the unknown-sources settings screen; only reportAndMonitor actually launches the
 * installer and reports the start.
 */
package com.meltara.speech.util;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.liulishuo.filedownloader.model.FileDownloadStatus;
import com.meltara.speech.analytics.EventReporter;
import com.meltara.speech.analytics.LogClient;
import com.meltara.speech.common.AdEventReporter;
import com.meltara.speech.common.EmptyCallback;
import com.meltara.speech.network.RequestParams;
import com.meltara.speech.voicereadsdk.bean.DownloadInfo;
import com.meltara.speech.voicereadsdk.bean.req.BaseAppInfo;
import com.meltara.speech.voicereadsdk.bean.resp.SingleAdDetailResult;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AppInstallManager {
    /**
     * Cache of managers keyed by adId + "&" + packageName; getInstance only ever adds entries to
     * it.
     */
    public static Map<String, AppInstallManager> instances = new ConcurrentHashMap<>();
    /**
     * Returns the cached manager for the key, e.g. adId "12" and package "a.b" give key "12&a.b".
     * A later call with a different logId still returns the first instance, whose logId changes
     * only in handleClick.
     */
    public static AppInstallManager getInstance(Context context, String adId, String logId, String packageName) {
        String key = adId + "&" + packageName;
        AppInstallManager manager = instances.get(key);
        if (manager == null) {
            manager = new AppInstallManager(context, adId, logId, packageName);
            instances.put(key, manager);
        }
        return manager;
    }

    /**
     * Application context, so receiver registration and started activities don't hold on to an
     * Activity.
     */
    public final Context appContext;
    public final String adId;
    public final String packageName;
    public String logId = "";
    public AppDownloader downloader;
    public PackageInstallReceiver installReceiver;
    /**
     * When true, reportAndMonitor registers the install receiver even with no listeners, and the
     * receiver unregisters itself after an install it sees while the listener list is empty.
     */
    public boolean keepMonitoring = false;

    public interface InstallListener {
        void onProgress(int progress);
        void onComplete();
        void onInstalled(String packageName);
    }

    /**
     * The first add and the last removal drive receiver registration; the receiver notifies every
     * entry on each matching install.
     */
    public List<InstallListener> listeners = new ArrayList<>();

    public AppInstallManager(Context context, String adId, String logId, String packageName) {
        this.appContext = context.getApplicationContext();
        this.adId = adId;
        this.packageName = packageName;
        this.logId = logId;
        this.downloader = new AppDownloader(appContext);
        this.installReceiver = new PackageInstallReceiver();
    }

    /**
     * Reacts to ACTION_PACKAGE_ADDED for this manager's package. registered mirrors whether it is
     * currently registered, so registering and unregistering each happen at most once.
     */
    public class PackageInstallReceiver extends BroadcastReceiver {
        public boolean registered;

        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
                // The data string looks like "package:com.example.app"; stripping the prefix
                // leaves the bare package name to compare.
                String installedPkg = intent.getDataString();
                if (!TextUtils.isEmpty(installedPkg) && installedPkg.startsWith("package:")) {
                    installedPkg = installedPkg.substring("package:".length());
                }
                if (TextUtils.equals(packageName, installedPkg)) {
                    LogClient logClient = LogClient.SingletonHolder.instance;
                    Map<String, Object> params = new HashMap<>();
                    params.put("logId", logId);
                    params.put("packageName", packageName);
                    // Reports the install with the logId the manager holds at that moment; the
                    // call is enqueued and its result is not used here.
                    logClient.service.notifyInstallSuccess(RequestParams.buildParams(params)).enqueue(new EmptyCallback());
                    EventReporter.reportWithData("landing_install_monitor", Collections.singletonMap("pkage", packageName));
                    for (InstallListener listener : listeners) {
                        listener.onInstalled(packageName);
                    }
                    // 彻底完成了，移除监听器
                    if (listeners.isEmpty() && keepMonitoring && registered) {
                        registered = false;
                        appContext.unregisterReceiver(this);
                    }
                    // Sets this package's notification to 100 whatever its earlier progress was.
                    NotificationHelper.updateProgress(packageName, 100, 100, 100);
                }
            }
        }
    }

    /**
     * The first listener installs a StateForwarder as the downloader callback and registers the
     * receiver; later listeners only join the list. Adding the same listener twice stores it
     * twice, so it gets each event twice and needs two removals.
     */
    public void addListener(InstallListener listener) {
        if (listeners.isEmpty()) {
            downloader.callback = new StateForwarder(this);
            registerInstallReceiver();
        }
        listeners.add(listener);
    }

    public void setKeepMonitoring(boolean keepMonitoring) {
        this.keepMonitoring = keepMonitoring;
    }

    /**
     * Unregisters only when the removed listener was the last one. The flag is cleared before the
     * call, and any failure from unregisterReceiver is swallowed.
     */
    public void removeListener(InstallListener listener) {
        if (listeners.remove(listener) && listeners.isEmpty()) {
            try {
                if (installReceiver.registered) {
                    installReceiver.registered = false;
                    appContext.unregisterReceiver(installReceiver);
                }
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * On Android 8.0+ without permission to install packages, opens the settings screen and
     * returns false without installing, so a later call must retry. Returns true once the
     * installer has been launched.
     */
    public boolean install() {
        EventReporter.reportWithData("install_start_monitor", Collections.singletonMap("pkage", packageName));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            PackageManager pm = appContext.getPackageManager();
            if (!pm.canRequestPackageInstalls()) {
                Uri packageURI = Uri.parse("package:" + appContext.getPackageName());
                Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
                // 从Activity拉起，方便回调
                Activity activity;
                // The top tracked activity, if any, opens settings with request code 100 so it can
                // receive the result; without one, the application context needs
                // FLAG_ACTIVITY_NEW_TASK.
                ActivityStack activityStack = ActivityStack.InstanceHolder.INSTANCE;
                if (!activityStack.activities.isEmpty()) {
                    activity = activityStack.activities.peek();
                } else {
                    activity = null;
                }
                if (activity != null) {
                    activity.startActivityForResult(intent, 100);
                } else {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    appContext.startActivity(intent);
                }
                return false;
            }
        }
        reportAndMonitor();
        return true;
    }

    /**
     * Launches the installer on the APK at the path built from getFileName, then reports the
     * install start with the current logId.
     */
    public final void reportAndMonitor() {
        String apkPath = downloader.getApkPath(getFileName());
        ApkInstallUtils.installApk(appContext, apkPath);
        LogClient logClient = LogClient.SingletonHolder.instance;
        Map<String, Object> params = new HashMap<>();
        params.put("logId", logId);
        params.put("packageName", packageName);
        logClient.service.notifyInstallStart(RequestParams.buildParams(params)).enqueue(new EmptyCallback());
        // 注册广播接收器
        if (listeners.isEmpty() && keepMonitoring) {
            registerInstallReceiver();
        }
    }

    /**
     * Guarded by the registered flag. The package data scheme is needed because
     * ACTION_PACKAGE_ADDED carries a package: URI, which would not match a filter without a
     * scheme.
     */
    public final void registerInstallReceiver() {
        if (!installReceiver.registered) {
            installReceiver.registered = true;
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
            intentFilter.addDataScheme("package");
            appContext.registerReceiver(installReceiver, intentFilter);
        }
    }

    /**
     * True for any in-flight FileDownloader status; every other status, completed included, counts
     * as not downloading.
     */
    public boolean isDownloading() {
        String savePath = downloader.getApkPath(getFileName());
        int status = downloader.getStatus(savePath);
        return status == FileDownloadStatus.pending
                || status == FileDownloadStatus.started
                || status == FileDownloadStatus.connected
                || status == FileDownloadStatus.progress;
    }

    /**
     * Needs both the file on disk and a completed status, so a completed record whose APK was
     * deleted reads as not complete.
     */
    public boolean isDownloadComplete() {
        String savePath = downloader.getApkPath(getFileName());
        int status = downloader.getStatus(savePath);
        return new File(savePath).exists() && status == FileDownloadStatus.completed;
    }

    /**
     * Looser than isDownloadComplete: a final file, a partial temp file or a completed record is
     * enough.
     */
    public boolean hasDownloadFile() {
        String savePath = downloader.getApkPath(getFileName());
        return new File(savePath).exists() || downloader.hasTempFile(savePath) || downloader.getStatus(savePath) == FileDownloadStatus.completed;
    }

    public boolean isInstalled() {
        return ApkInstallUtils.isAppInstalled(appContext, packageName);
    }

    /**
     * Ignores taps while a download is in flight. Otherwise it reports the click, then in order of
     * preference launches the app, installs the finished APK, or downloads it.
     */
    public void handleClick(SingleAdDetailResult adResult, boolean fromLandingDialog) {
        // 直接返回，不处理
        if (isDownloading()) {
            return;
        }
        //上报点击事件
        if (fromLandingDialog) {
            EventReporter.reportWithData("landing_download_click", Collections.singletonMap("adId", this.adId));
        } else {
            EventReporter.reportWithData("confirm_download_click", Collections.singletonMap("adId", this.adId));
        }
        BaseAppInfo appInfo = new BaseAppInfo();
        appInfo.setAdId(adResult.adId);
        appInfo.setTitleId(adResult.titleId);
        appInfo.setLogId(adResult.logId);
        appInfo.setSloganId(adResult.sloganId);
        appInfo.setPageId(adResult.pageId);
        //3代表点击下载
        appInfo.setFromPage("3");
        AdEventReporter.reportAppInfo(appInfo);
        if (isInstalled()) {
            Intent intent = appContext.getPackageManager().getLaunchIntentForPackage(packageName);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            appContext.startActivity(intent);
        } else if (isDownloadComplete()) {
            install();
        } else {
            // 开始下载
            LogClient logClient = LogClient.SingletonHolder.instance;
            Map<String, Object> params = new HashMap<>();
            params.put("logId", adResult.logId);
            logClient.service.notifyDownloadStart(RequestParams.buildParams(params)).enqueue(new EmptyCallback());
            DownloadInfo downloadInfo = new DownloadInfo();
            downloadInfo.setTitle(adResult.adName);
            downloadInfo.setUrl(adResult.downloadUrl);
            downloadInfo.setDescription(adResult.adContent);
            downloadInfo.setAdId(adResult.adId);
            downloadInfo.setPackageName(adResult.packageName);
            downloadInfo.setLogId(adResult.logId);
            // Stores the ad's logId so later install reports from this manager carry it.
            this.logId = adResult.logId;
            String savePath = downloader.getApkPath(getFileName());
            int status = downloader.getStatus(savePath);
            // Repeats the in-flight check from the top of the method, so a download starts only
            // from a non-active status.
            if (status != FileDownloadStatus.pending && status != FileDownloadStatus.started
                    && status != FileDownloadStatus.connected && status != FileDownloadStatus.progress) {
                downloadInfo.setSavePath(savePath);
                downloader.startDownload(downloadInfo);
            }
        }
    }

    /**
     * APK file name is adId followed by Md5Util's digest of the package name, so the same ad and
     * package always map to the same file.
     */
    public final String getFileName() {
        return adId + Md5Util.md5(packageName);
    }
}
