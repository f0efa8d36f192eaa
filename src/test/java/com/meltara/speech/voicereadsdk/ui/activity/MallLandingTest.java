/*
 * Checks the mall landing page: its goods video, tags, prices and countdown, the skip button, the
 * buy link and the welfare dialog that ends the ad. setUp loads the "res-mall" ad through
 * VideoMallDriver and keeps its detail; open() starts the landing with that detail as the "data"
 * extra and records the controller so that tearDown destroys it. Time moves through
 * VideoMallDriver.runUntil, which keeps running the page until a condition holds. Links open only
 * once a browser activity for http is registered with the package manager.
 */
package com.meltara.speech.voicereadsdk.ui.activity;

import static com.meltara.speech.voicereadsdk.ui.activity.VideoMallDriver.destroy;
import static com.meltara.speech.voicereadsdk.ui.activity.VideoMallDriver.load;
import static com.meltara.speech.voicereadsdk.ui.activity.VideoMallDriver.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.support.constraint.ConstraintLayout;
import android.view.View;

import com.google.android.exoplayer2.Player;
import com.meltara.speech.adserver.AdServer;
import com.meltara.speech.dialog.GoodsWelfareDialog;
import com.meltara.speech.testing.StandIns;
import com.meltara.speech.voicereadsdk.R;
import com.meltara.speech.voicereadsdk.bean.resp.SingleAdDetailResult;
import com.meltara.speech.voicereadsdk.component.media.video.ExoVideoPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MallLandingTest {
    private AdServer server;
    private final List<String> heard = new ArrayList<>();
    private final List<ActivityController<?>> opened = new ArrayList<>();
    private SingleAdDetailResult detail;

    @Before
    public void setUp() {
        server = StandIns.adServer();
        // The detail comes from the intent that VideoMallDriver.load returns, so every test starts
        // from the same loaded ad.
        detail = load("res-mall", heard).getParcelableExtra("data");
    }

    @After
    public void tearDown() {
        destroy(opened);
    }

    private long successReports() {
        // Counts every success report so far; tests compare against a count taken before opening,
        // because setUp's load has already sent requests.
        return server.requests().stream().filter(r -> r[0].equals("/v1/ad/landing-success")).count();
    }

    /** Opens the landing as the mall page does once its reading is done. */
    private SpeechVoiceMallLandingActivity open() {
        Intent intent = new Intent().putExtra("data", detail);
        return VideoMallDriver.open(SpeechVoiceMallLandingActivity.class, intent, opened);
    }

    private static ExoVideoPlayer player(SpeechVoiceMallLandingActivity page) {
        // The cast holds because this page's player is an ExoVideoPlayer, whose inner player the
        // tests read for duration and position.
        return (ExoVideoPlayer) page.videoPlayer;
    }

    /** A browser on the device, which opens web links. */
    private static void browser(SpeechVoiceMallLandingActivity page) throws Exception {
        ComponentName browser = new ComponentName("com.example.browser", "com.example.browser.Browser");
        IntentFilter links = new IntentFilter(Intent.ACTION_VIEW);
        links.addCategory(Intent.CATEGORY_DEFAULT);
        // The filter needs the http scheme and the DEFAULT category for the page's ACTION_VIEW
        // link to resolve to this activity.
        links.addDataScheme("http");
        shadowOf(page.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(page.getPackageManager()).addIntentFilterForActivity(browser, links);
    }

    private static Intent started(SpeechVoiceMallLandingActivity page) {
        return shadowOf(page).getNextStartedActivity();
    }

    private static GoodsWelfareDialog welfare() {
        // Null unless the latest dialog is the welfare one, so runUntil can poll for it.
        return ShadowDialog.getLatestDialog() instanceof GoodsWelfareDialog
                ? (GoodsWelfareDialog) ShadowDialog.getLatestDialog() : null;
    }

    @Test
    public void showsThePortraitGoodsVideoShopTagsPricesAndCountdownThenSkipAndReportsSuccess() {
        // Four tags are given, but the assert below expects only three tag views.
        detail.advertGoods.setGoodsTags(Arrays.asList("包邮", "正品", "新品", "热卖"));
        // Show type 2 is what makes the frame take the "w,23:36" dimension ratio asserted below.
        detail.advertGoods.setShowType(2);
        long reported = successReports();
        SpeechVoiceMallLandingActivity page = open();
        assertEquals("w,23:36", ((ConstraintLayout.LayoutParams) page.ratioFrame.getLayoutParams()).dimensionRatio);
        assertTrue(heard.contains("success 900003"));
        StandIns.waitUntil(() -> successReports() > reported);

        assertEquals("演示小店", page.merchantName.getText().toString());
        assertEquals(3, page.tagLayout.getChildCount());
        assertEquals("演示商品", page.goodsNameText.getText().toString());
        assertEquals("¥19.9", page.specialOfferText.getText().toString());
        assertEquals("¥27.9", page.originalPriceText.getText().toString());
        assertEquals(View.GONE, page.skipText.getVisibility());

        // The page's countdown text reaches "2S" while the video runs; the video is 3000 ms long.
        runUntil(() -> page.countDownText.getText().toString().equals("2S"));
        assertEquals(3000, player(page).player.getDuration());
        // Skip shows only once playback has passed 2000 ms.
        runUntil(() -> page.skipText.getVisibility() == View.VISIBLE);
        assertTrue(player(page).player.getCurrentPosition() >= 2000);
    }

    @Test
    public void buyOpensTheGoodsLinkOrTellsToInstallTheShoppingApp() throws Exception {
        SpeechVoiceMallLandingActivity page = open();
        View buy = page.findViewById(R.id.xlx_voice_layout_buy);
        // One second of idle clears the 800 ms click guard, so this first click is not dropped.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        buy.performClick();
        // With no activity to handle the link, the page shows a toast instead of starting one.
        assertEquals("请先安装购物应用", ShadowToast.getTextOfLatestToast());

        browser(page);
        // The button drops a click that comes within 800 ms of the last one.
        runUntil(() -> {
            buy.performClick();
            // peek leaves the intent queued, so started() below still reads it.
            return shadowOf(page).peekNextStartedActivity() != null;
        });
        Intent link = started(page);
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals(detail.advertGoods.getBuyUrl(), link.getDataString());
    }

    @Test
    public void theVideoEndShowsTheWelfareDialogWhoseCountdownCloseEndsTheAd() {
        SpeechVoiceMallLandingActivity page = open();
        runUntil(() -> welfare() != null);
        GoodsWelfareDialog dialog = welfare();
        assertTrue(dialog.isShowing());
        // The close button is disabled at first and becomes enabled only when the dialog's
        // countdown ends.
        assertFalse(dialog.closeView.isEnabled());

        runUntil(() -> dialog.closeView.isEnabled());
        dialog.closeView.performClick();
        assertFalse(dialog.isShowing());
        // Closing the dialog also finishes the page, and the listener hears "close".
        assertTrue(page.isFinishing());
        assertTrue(heard.contains("close"));
    }

    @Test
    public void skipShowsTheWelfareDialogWhoseReceiveOpensTheGiftLink() throws Exception {
        SpeechVoiceMallLandingActivity page = open();
        runUntil(() -> page.skipText.getVisibility() == View.VISIBLE);
        page.skipText.performClick();
        GoodsWelfareDialog dialog = welfare();
        assertTrue(dialog.isShowing());
        // Skipping stops the player, which returns it to STATE_IDLE.
        assertEquals(Player.STATE_IDLE, player(page).player.getPlaybackState());

        browser(page);
        dialog.actionView.performClick();
        Intent link = started(page);
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals(detail.advertGoods.getGiftUrl(), link.getDataString());
    }
}
