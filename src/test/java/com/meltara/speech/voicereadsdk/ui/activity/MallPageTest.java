/*
 * Checks the mall reading page: its goods and reward views, the coupon that appears once the
 * slogan is read, and the hand-off to the mall landing. The landing opens after the video preload
 * is done or after the preload wait runs out. setUp gives the device a validated network, loads
 * the "res-mall" ad, gives its video a URL no earlier test has cached, opens the page and keeps
 * the download-service intent the page started. Tests read the slogan through
 * VideoMallDriver.read, find the VideoPreloadCallback the player waits on, and tell the two ways
 * apart by its latch count.
 */
package com.meltara.speech.voicereadsdk.ui.activity;

import static com.meltara.speech.voicereadsdk.ui.activity.VideoMallDriver.destroy;
import static com.meltara.speech.voicereadsdk.ui.activity.VideoMallDriver.load;
import static com.meltara.speech.voicereadsdk.ui.activity.VideoMallDriver.open;
import static com.meltara.speech.voicereadsdk.ui.activity.VideoMallDriver.read;
import static com.meltara.speech.voicereadsdk.ui.activity.VideoMallDriver.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.view.View;

import com.meltara.speech.reading.VideoPreloadCallback;
import com.meltara.speech.testing.StandIns;
import com.meltara.speech.voicereadsdk.bean.resp.AdvertGoodsInfo;
import com.meltara.speech.voicereadsdk.bean.resp.SingleAdDetailResult;
import com.meltara.speech.voicereadsdk.component.media.video.ExoDownloadService;
import com.meltara.speech.voicereadsdk.component.media.video.ExoVideoPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MallPageTest {
    private static final String SLOGAN = "好物低价，今天就买！";
    private final List<String> heard = new ArrayList<>();
    private final List<ActivityController<?>> opened = new ArrayList<>();
    private SpeechVoiceMallActivity page;
    private Intent preload;

    @Before
    public void setUp() {
        StandIns.adServer();
        // A device's network is up and validated, which the video cache's downloads wait for.
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities validated = ShadowNetworkCapabilities.newInstance();
        shadowOf(validated).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        // The capability is set on the active network, which is the one the cache downloads check.
        shadowOf(network).setNetworkCapabilities(network.getActiveNetwork(), validated);

        Intent intent = load("res-mall", heard);
        SingleAdDetailResult detail = intent.getParcelableExtra("data");
        // A URL of its own, so no earlier test has cached this goods video yet.
        AdvertGoodsInfo goods = detail.advertGoods;
        // The nanoTime query makes the URL unique for each run, so the preload cannot be served
        // from a cache that an earlier test filled.
        goods.setVideoPath(goods.getVideoPath() + "?" + System.nanoTime());
        page = open(SpeechVoiceMallActivity.class, intent.putExtra("data", detail), opened);
        // The page starts the download service when it opens; Robolectric only records that start,
        // so the service runs only when a test builds it.
        preload = shadowOf(page.getApplication()).getNextStartedService();
    }

    @After
    public void tearDown() {
        destroy(opened);
    }

    private String landing() {
        Intent next = shadowOf(page).peekNextStartedActivity();
        // Null when the page has started nothing yet; the short class name is relative to the app
        // package.
        return next == null ? null : next.getComponent().getShortClassName();
    }

    private VideoPreloadCallback waitForPreload() {
        ExoVideoPlayer player = (ExoVideoPlayer) page.videoDownloader;
        // downloadListener is set only once the page starts waiting on the preload, so its
        // callback is read after it appears.
        runUntil(() -> player.downloadListener != null);
        return (VideoPreloadCallback) player.downloadListener.callback;
    }

    @Test
    public void showsTheGoodsReadsFlipsTheCouponAndOpensTheLandingOnceThePreloadIsDone() {
        assertEquals("演示商品", page.mallTitle.getText().toString());
        assertEquals("读口令领优惠", page.mallRewardTip.getText().toString());
        // The reward list holds two items before any reading.
        assertEquals(2, page.rewardList.getAdapter().getItemCount());
        assertEquals(ExoDownloadService.class.getName(), preload.getComponent().getClassName());

        read(page, SLOGAN);
        // The coupon view turns visible once the read slogan is matched.
        runUntil(() -> page.mallReward.getVisibility() == View.VISIBLE);
        VideoPreloadCallback waiting = waitForPreload();
        // The system runs the download service only now, while the page waits for the video.
        Robolectric.buildService(ExoDownloadService.class, preload).create().startCommand(0, 1);
        runUntil(() -> page.isFinishing());

        assertEquals(".ui.activity.SpeechVoiceMallLandingActivity", landing());
        // The latch reached 0, so the landing opened because the preload finished.
        assertEquals(0, waiting.latch.getCount());
        assertTrue(heard.contains("voice 900003"));
    }

    @Test
    public void opensTheLandingWhenThePreloadTimeIsUp() {
        read(page, SLOGAN);
        VideoPreloadCallback waiting = waitForPreload();
        runUntil(() -> page.isFinishing());

        assertEquals(".ui.activity.SpeechVoiceMallLandingActivity", landing());
        // The service never ran, so the latch stayed at 1 and the page opened the landing once its
        // preload wait ran out.
        assertEquals(1, waiting.latch.getCount());
    }
}
