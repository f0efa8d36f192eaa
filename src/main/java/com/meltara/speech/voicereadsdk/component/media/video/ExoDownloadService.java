/*
 * Supplies the download service and a shared set of download components for video. The library
 * calls getDownloadManager, getScheduler and getForegroundNotification on the service. The
 * DownloadManager and its parts come from the static DownloadComponents holder, which builds each
 * part once. ExoVideoPlayer reads the same cache and HTTP factory from that holder, so files
 * downloaded here can be played from cache there.
 */
package com.meltara.speech.voicereadsdk.component.media.video;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.google.android.exoplayer2.database.DatabaseProvider;
import com.google.android.exoplayer2.database.ExoDatabaseProvider;
import com.google.android.exoplayer2.offline.Download;
import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.android.exoplayer2.offline.DownloadService;
import com.google.android.exoplayer2.scheduler.PlatformScheduler;
import com.google.android.exoplayer2.scheduler.Scheduler;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.google.android.exoplayer2.util.Util;
import com.meltara.speech.voicereadsdk.R;

import java.io.File;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class ExoDownloadService extends DownloadService {

    /**
     * One static holder shared by every service instance and by ExoVideoPlayer, so all of them use
     * a single DownloadManager, cache and database provider.
     */
    public static final DownloadComponents components = new DownloadComponents();

    public ExoDownloadService() {
        // With no foreground notification id, the library does not move this service to the
        // foreground.
        super(FOREGROUND_NOTIFICATION_ID_NONE);
    }

    /**
     * Returns the shared manager, building it on first use with this service as the Context.
     */
    @Override
    public DownloadManager getDownloadManager() {
        return components.obtainDownloadManager(this);
    }

    @Override
    public Scheduler getScheduler() {
        // A PlatformScheduler is created only on API 21 and above; on older releases null is
        // returned and no scheduler is supplied to the library.
        return Util.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? new PlatformScheduler(this, 4877) : null;
    }

    @Override
    public Notification getForegroundNotification(List<Download> downloads) {
        // The same channel id is used to create the channel and to build the notification, so the
        // two must stay equal.
        String id = "exo_download_channel";
        // From Android O a notification must name an existing channel, so the channel is created
        // first; creating a channel that already exists with this id does not add a second one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel notificationChannel = new NotificationChannel(id, "Download", importance);
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            manager.createNotificationChannel(notificationChannel);
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, id);
        // Below API 18 the builder gets no icon or text and builds a bare notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            builder.setSmallIcon(R.drawable.xlx_voice_notification_icon)
                    .setContentTitle("DownloadService")
                    .setContentText("DownloadService");
        }
        return builder.build();
    }

    /**
     * Lazily built download parts, each guarded by a double-checked lock on
     * ExoDownloadService.class. The fields are volatile so a thread that sees a non-null value
     * also sees the fully built object. Nested calls take the same lock again, and Java locks are
     * reentrant, so this cannot deadlock.
     */
    public static class DownloadComponents {
        public volatile DatabaseProvider databaseProvider;
        public volatile DownloadManager downloadManager;
        public volatile DataSource.Factory httpDataSourceFactory;
        public volatile Cache cache;

        /**
         * On first call this builds the manager from the database provider, the cache and the HTTP
         * factory. getCache also asks for the database provider, so the cache and the manager
         * share one provider instance. Later calls ignore context and return the stored manager.
         */
        public DownloadManager obtainDownloadManager(Context context) {
            if (downloadManager == null) {
                synchronized (ExoDownloadService.class) {
                    if (downloadManager == null) {
                        // Up to six worker threads are given to the manager for running downloads.
                        Executor executor = Executors.newFixedThreadPool(6);
                        /*
                            客户端创建DownloadManager
                            0、SimpleCache：管理 缓存的视频文件，
                            1、DatabaseProvider：通过数据库管理缓存信息
                            2、DataSource：用于下载
                         */
                        downloadManager =
                                new DownloadManager(
                                        context,
                                        //数据库管理组件
                                        getDatabaseProvider(context),
                                        //simpleCache
                                        getCache(context),
                                        //数据加载类，用于发出http请求，获得数据（Datasource工厂）
                                        getUpstreamDataSourceFactory(),
                                        executor);
                    }
                }
            }

            return downloadManager;
        }

        /**
         * Built once from the first Context passed in; later contexts are ignored.
         */
        public DatabaseProvider getDatabaseProvider(Context context) {
            //数据库管理组件，管理缓存信息
            if (databaseProvider == null) {
                synchronized (ExoDownloadService.class) {
                    if (databaseProvider == null) {
                        databaseProvider = new ExoDatabaseProvider(context);
                    }
                }
            }

            return databaseProvider;
        }

        /**
         * SimpleCache permits only one instance per directory at a time, and building it once here
         * keeps every user on that single instance. Files go under the app cache directory in
         * "downloads". The evictor limit is 100 * 1024 * 1024 = 104,857,600 bytes; beyond that the
         * least recently used data is removed.
         */
        public Cache getCache(Context context) {
            if (cache == null) {
                synchronized (ExoDownloadService.class) {
                    if (cache == null) {
                        //1、下载视频的byte 存储路径
                        File cacheDirectory = new File(context.getCacheDir().getAbsolutePath(), "downloads");

                        //2、缓存清理策略，默认超出100m，清理最近最少使用的数据
                        cache = new SimpleCache(
                                cacheDirectory,
                                new LeastRecentlyUsedCacheEvictor(/* maxBytes= */ 100 * 1024 * 1024L),
                                getDatabaseProvider(context));
                    }
                }
            }
            return cache;
        }

        /**
         * Uses the library's default HTTP settings; no headers, timeouts or user agent are set
         * here.
         */
        public DataSource.Factory getUpstreamDataSourceFactory() {
            if (httpDataSourceFactory == null) {
                synchronized (ExoDownloadService.class) {
                    if (httpDataSourceFactory == null) {
                        httpDataSourceFactory = new DefaultHttpDataSource.Factory();
                    }
                }
            }
            return httpDataSourceFactory;
        }
    }
}
