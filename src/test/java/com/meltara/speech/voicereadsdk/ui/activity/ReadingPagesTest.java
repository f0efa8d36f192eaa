package com.meltara.speech.voicereadsdk.ui.activity;

import static com.meltara.speech.testing.ReadingPages.advance;
import static com.meltara.speech.testing.ReadingPages.advanceUntil;
import static com.meltara.speech.testing.ReadingPages.grantMicrophone;
import static com.meltara.speech.testing.ReadingPages.nextStarted;
import static com.meltara.speech.testing.ReadingPages.readAloud;
import static com.meltara.speech.testing.ReadingPages.step;
import static com.meltara.speech.testing.ReadingPages.waitForStep;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.meltara.speech.config.SdkUrls;
import com.meltara.speech.dialog.MicPermissionDialog;
import com.meltara.speech.reading.AnswerSuccessLayout;
import com.meltara.speech.reading.OverPageState;
import com.meltara.speech.reading.SpeechLandingPage;
import com.meltara.speech.testing.ReadingPages;
import com.meltara.speech.voicereadsdk.R;
import com.meltara.speech.voicereadsdk.bean.EventBusEntity;
import com.meltara.speech.voicereadsdk.bean.resp.OverPageResult;
import com.meltara.speech.voicereadsdk.bean.resp.SingleAdDetailResult;
import com.meltara.speech.voicereadsdk.senduobus.Senduobus;
import com.meltara.speech.voicereadsdk.senduobus.Subscribe;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

@RunWith(RobolectricTestRunner.class)
public class ReadingPagesTest {
    /**
     * Made anew in each setUp; the tests reach the server, the heard events and the opened pages
     * through it.
     */
    private ReadingPages pages;

    @Before
    public void setUp() {
        pages = new ReadingPages();
        // The microphone is granted before any page opens, so reading can start without a
        // permission request.
        grantMicrophone();
    }

    @After
    public void tearDown() {
        pages.close();
    }

    @Test
    public void readFirstPageReadsThenRequestsTheOverPageAndOpensTheLandingOfItsMode() {
        SpeechVoiceReadFirstActivity page = pages.open(SpeechVoiceReadFirstActivity.class, "res-read-first");
        assertNotNull(page.findViewById(R.id.xlx_voice_package_view));
        assertEquals("【先读演示】", page.adNameText.getText().toString());
        // Opening the page reports "show" to the host listener.
        assertTrue(pages.heard.contains("show"));

        // The read step is OverPageState, and the read layout is visible once the page reaches it.
        waitForStep(page, OverPageState.class);
        assertEquals(View.VISIBLE, page.readLayout.getVisibility());
        // A wrong reading shows its tip and lets the user read again.
        readAloud(page, "好好学习");
        advanceUntil(() -> "没有读对，请再试一次".equals(page.adTipView.getText().toString()));
        // The wrong reading reports error 9001 and no "voice 900005"; the page stays at the read
        // step with the button enabled.
        assertTrue(pages.heard.contains("error 9001"));
        assertFalse(pages.heard.contains("voice 900005"));
        assertTrue(page.recordButton.isEnabled());
        assertTrue(step(page) instanceof OverPageState);
        // Reading the ad's own content is the right reading.
        readAloud(page, page.adDetail.adContent);
        advanceUntil(() -> page.adContentView.getVisibility() == View.VISIBLE);
        // After the right reading the content view shows while the content text is hidden.
        assertEquals(View.INVISIBLE, page.adContentText.getVisibility());

        Intent landing = nextStarted(page);
        // An over-page request holding 900005 was sent, and the host heard "voice 900005".
        assertTrue(pages.requested("/v1/ad/over-page", "900005"));
        assertTrue(pages.heard.contains("voice 900005"));
        // The ad's mode 6 chooses the fuzzy landing, which gets the ad and its over-page data.
        assertEquals(SpeechVoiceFuzzyLandingActivity.class.getName(), landing.getComponent().getClassName());
        // The fuzzy landing gets the ad under "data" and the over-page result under
        // "over_page_data".
        assertEquals("1005", ((SingleAdDetailResult) landing.getParcelableExtra("data")).adId);
        assertEquals("先读演示", ((OverPageResult) landing.getParcelableExtra("over_page_data")).getAdvertName());
        assertTrue(page.isFinishing());
    }

    @Test
    public void playFirstPagePlaysTheIntroOverThePosterThenReadsAndOpensTheLandingOfItsMode() {
        SpeechVoicePlayFirstActivity page = pages.open(SpeechVoicePlayFirstActivity.class, "res-play-first");
        assertNotNull(page.findViewById(R.id.xlx_voice_root_layout));
        assertTrue(pages.heard.contains("show"));

        // Play-first first reaches AnswerSuccessLayout, with the intro text over the visible
        // poster, and only later SpeechLandingPage, where the reading happens.
        waitForStep(page, AnswerSuccessLayout.class);
        assertEquals(View.VISIBLE, page.posterCard.getVisibility());
        assertEquals("欢迎收听今天的推荐", page.voiceIntroduceText.getText().toString());
        waitForStep(page, SpeechLandingPage.class);
        // The end of the intro is reported as broadcast_complete before any reading.
        assertTrue(pages.requested("/v1/behavior/event-report", "broadcast_complete"));
        readAloud(page, page.adDetail.adContent);

        Intent landing = nextStarted(page);
        assertTrue(pages.requested("/v1/ad/over-page", "900006"));
        // The ad's mode 1 chooses the clock landing.
        assertEquals(SpeechVoiceClockLandingActivity.class.getName(), landing.getComponent().getClassName());
        // The clock landing takes the ad under "single_detail" and the over-page result under
        // "data", unlike the fuzzy landing.
        assertEquals("1006", ((SingleAdDetailResult) landing.getParcelableExtra("single_detail")).adId);
        assertEquals("先听演示", ((OverPageResult) landing.getParcelableExtra("data")).getAdvertName());
        assertTrue(page.isFinishing());
    }

    @Test
    public void aTipWhoseBoldPartItDoesNotHoldIsShownPlain() {
        // The edit sets a bold part that the tips text does not contain; the subtitle then shows
        // the tips text unchanged.
        SpeechVoiceReadFirstActivity page = pages.open(SpeechVoiceReadFirstActivity.class, "res-read-first",
                detail -> detail.readingTips.setTipsBold("领奖励"));
        assertEquals(page.adDetail.readingTips.getTips(), page.closeSubtitleText.getText().toString());
    }

    @Test
    public void aGuideAudioThatCannotBePlayedStartsTheIntroOnce() {
        // With volume at zero, each start of the intro opens the volume prompt the assertion
        // counts.
        ReadingPages.setVolume(0f);
        SpeechVoicePlayFirstActivity page = pages.open(SpeechVoicePlayFirstActivity.class, "res-play-first",
                // An image, which the player fails on.
                detail -> detail.audio = pages.server.baseUrl() + "/files/logo.png");
        waitForStep(page, AnswerSuccessLayout.class);
        // Five more seconds leave room for a second start if the failed audio restarted the intro;
        // the count must stay one.
        advance(5000);
        // Each start of the intro asks to raise the muted volume.
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof MicPermissionDialog).count());
    }

    @Test
    public void anIntroWithoutAudioLeftBeforeItsFiveSecondsIsNotFinishedLater() {
        Intent intent = pages.load("res-play-first");
        SingleAdDetailResult detail = intent.getParcelableExtra("data");
        // An empty audio leaves the intro with nothing to play; the edited detail is put back
        // under "data" so the page reads the changed ad.
        detail.advertVoiceIntroduce.audio = "";
        intent.putExtra("data", detail);
        // Built here and not through pages.open, so the test holds the controller and can destroy
        // the page in the middle of the intro.
        ActivityController<SpeechVoicePlayFirstActivity> controller =
                Robolectric.buildActivity(SpeechVoicePlayFirstActivity.class, intent).setup();
        SpeechVoicePlayFirstActivity page = controller.get();
        waitForStep(page, AnswerSuccessLayout.class);
        controller.pause().stop().destroy();
        // Six seconds pass after the destroy, past the intro's five seconds.
        advance(6000);
        // Nothing reset the intro once the page had gone.
        assertEquals(View.VISIBLE, page.voiceIntroduceText.getVisibility());
    }

    /**
     * Opens read-first with the given edit, makes the right reading and returns the Intent of the
     * landing it starts.
     */
    private Intent readFirstLanding(Consumer<SingleAdDetailResult> edit) {
        SpeechVoiceReadFirstActivity page = pages.open(SpeechVoiceReadFirstActivity.class, "res-read-first", edit);
        waitForStep(page, OverPageState.class);
        readAloud(page, page.adDetail.adContent);
        return nextStarted(page);
    }

    @Test
    public void readFirstLandingFollowsTheAdsModeAndAppInfoShowType() {
        // Mode 1 picks the clock landing, mode 0 the web landing at SdkUrls.buildUrl(), and an
        // app-info show type of "sdk" the app-info page.
        Intent clock = readFirstLanding(detail -> detail.mode = 1);
        assertEquals(SpeechVoiceClockLandingActivity.class.getName(), clock.getComponent().getClassName());
        assertEquals("1005", ((SingleAdDetailResult) clock.getParcelableExtra("single_detail")).adId);
        assertNotNull(clock.getParcelableExtra("data"));

        Intent web = readFirstLanding(detail -> detail.mode = 0);
        assertEquals(SpeechWebLocationActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(SdkUrls.buildUrl(), web.getStringExtra("url"));
        assertEquals("1005", ((SingleAdDetailResult) web.getParcelableExtra("data")).adId);
        assertTrue(web.getStringExtra("overPageData").contains("先读演示"));
        // Read-first asks the web landing to show its root layout; play-first asks it not to.
        assertTrue(web.getBooleanExtra("showRootLayout", false));

        Intent appInfo = readFirstLanding(detail -> detail.advertAppInfo.adAppInfoShowType = "sdk");
        assertEquals(SpeechVoiceAppInfoActivity.class.getName(), appInfo.getComponent().getClassName());
        assertEquals("1005", ((SingleAdDetailResult) appInfo.getParcelableExtra("data")).adId);
    }

    /**
     * Opens play-first with the given edit, waits for the reading step, makes the right reading
     * and returns the page.
     */
    private SpeechVoicePlayFirstActivity playFirstRead(Consumer<SingleAdDetailResult> edit) {
        SpeechVoicePlayFirstActivity page = pages.open(SpeechVoicePlayFirstActivity.class, "res-play-first", edit);
        waitForStep(page, SpeechLandingPage.class);
        readAloud(page, page.adDetail.adContent);
        return page;
    }

    /**
     * Events posted on Senduobus while this test is registered, gathered by onEvent.
     */
    private final List<EventBusEntity> posted = new ArrayList<>();

    @Subscribe
    public void onEvent(EventBusEntity event) {
        posted.add(event);
    }

    @Test
    public void playFirstLandingFollowsTheAdsModeAndAppInfoShowType() {
        // Mode 0: the web landing opens behind the page, the page slides out, and it closes when
        // the landing says so on the bus.
        Senduobus.getDefault().register(this);
        SpeechVoicePlayFirstActivity page = playFirstRead(detail -> detail.mode = 0);
        Intent web = nextStarted(page);
        assertEquals(SpeechWebLocationActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("1006", ((SingleAdDetailResult) web.getParcelableExtra("data")).adId);
        assertTrue(web.getStringExtra("overPageData").contains("先听演示"));
        assertFalse(web.getBooleanExtra("showRootLayout", true));
        // Once the controller's state is completed, the page has posted show_web_ui but has not
        // finished.
        advanceUntil(() -> page.pageController.state.completed);
        assertEquals("show_web_ui", posted.get(0).msg);
        assertFalse(page.isFinishing());
        // Unregistering first keeps the test's own close event out of posted; posting
        // createCloseVoice() is what finishes the page.
        Senduobus.getDefault().unregister(this);
        Senduobus.getDefault().post(EventBusEntity.createCloseVoice());
        assertTrue(page.isFinishing());

        Intent fuzzy = nextStarted(playFirstRead(detail -> detail.mode = 6));
        assertEquals(SpeechVoiceFuzzyLandingActivity.class.getName(), fuzzy.getComponent().getClassName());
        assertNotNull(fuzzy.getParcelableExtra("over_page_data"));

        SpeechVoicePlayFirstActivity appInfoPage = playFirstRead(detail -> detail.advertAppInfo.adAppInfoShowType = "sdk");
        Intent appInfo = nextStarted(appInfoPage);
        assertEquals(SpeechVoiceAppInfoActivity.class.getName(), appInfo.getComponent().getClassName());
        // Play-first tells the app-info page not to finish on download, and stays open itself.
        assertFalse(appInfo.getBooleanExtra("finishOnDownload", true));
        assertFalse(appInfoPage.isFinishing());
    }
}
