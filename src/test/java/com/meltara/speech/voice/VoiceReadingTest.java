package com.meltara.speech.voice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;

import com.baidu.speech.EventManagerFactory;
import com.meltara.speech.adserver.AdServer;
import com.meltara.speech.anim2.LandingStateImpl;
import com.meltara.speech.player.ExoAudioPlayer;
import com.meltara.speech.player.SdkConfig;
import com.meltara.speech.reading.BaseLandingPage;
import com.meltara.speech.testing.StandIns;
import com.meltara.speech.voicereadsdk.bean.AdSlot;
import com.meltara.speech.voicereadsdk.bean.VoiceConfig;
import com.meltara.speech.voicereadsdk.entrance.SpeechVoiceSdk;
import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoiceReadFirstActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/**
 * The voice path of a reading page: the read-first page opened from the host's loadVoiceAd, its
 * chain run up to its reading step, then the record button held and released against the
 * speech-engine and ad-server stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceReadingTest {
    /**
     * Tip the reading step shows when the engine error property is 2000, reported to the host as
     * 2001; compared as a literal rather than a field of adDetail.text.
     */
    private static final String NO_NET_TIP = "未检测到网络，请检查并重新连接网络";

    private AdServer server;
    private ActivityController<SpeechVoiceReadFirstActivity> pageController;
    private SpeechVoiceReadFirstActivity page;
    /**
     * The landing step found at readingIndex; its tipView and voiceImage are what the tests press
     * and read.
     */
    private BaseLandingPage reading;
    private int readingIndex;
    /**
     * Messages from the StandIns listener, such as "voice 900005" or "error 3101", checked with
     * contains.
     */
    private final List<String> heard = new ArrayList<>();

    @Before
    public void setUp() {
        server = StandIns.adServer();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SpeechVoiceSdk.getAdManger().init(host, new VoiceConfig.Builder().appId("demo-app").appSecret("demo-secret").build());
        SpeechVoiceSdk.getAdManger().loadVoiceAd(host,
                new AdSlot.Builder().mediaUserId("user-1").resourceId("res-read-first").build(), StandIns.listener(heard));
        // loadVoiceAd logs in and fetches the ad asynchronously, so this waits until the host has
        // started the page.
        StandIns.waitUntil(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent intent = shadowOf(host).getNextStartedActivity();
        pageController = Robolectric.buildActivity(SpeechVoiceReadFirstActivity.class, intent).setup();
        toTheReadingStep();
    }

    /** Runs the page's chain up to its reading step; the clock is run for its audio and timers. */
    private void toTheReadingStep() {
        page = pageController.get();
        // At most 300 rounds of 100 ms, thirty seconds of looper time, so the page's audio and
        // timers can move the chain along; if the reading step is never reached, the assert below
        // fails.
        for (int i = 0; i < 300 && !atTheReadingStep(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(atTheReadingStep());
        // Recomputed on every call because recreate and a second page each build a new page with
        // its own controller and chain.
        readingIndex = page.pageController.ref.chain.index;
        reading = (BaseLandingPage) page.pageController.steps.get(readingIndex);
    }

    private boolean atTheReadingStep() {
        LandingStateImpl at = page.pageController.ref.chain;
        // The chain is null until the page has built it, and this reports false until then.
        return at != null && at.steps.get(at.index) instanceof BaseLandingPage;
    }

    @After
    public void tearDown() {
        pageController.pause().stop().destroy();
        System.clearProperty(EventManagerFactory.TEXT_PROPERTY);
        System.clearProperty(EventManagerFactory.ERROR_PROPERTY);
    }

    private void touch(int action) {
        // The event goes straight to the button at position 0,0, with down time and event time 0;
        // only the action differs between calls.
        reading.voiceImage.voiceButton.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
    }

    /** Holds the button, says text (null: nothing), lets go and waits for the tip to become tip. */
    private void read(String text, String tip) {
        // With the property cleared the recognition gives no text, which the tests below see as
        // the noShortVoice tip and error 3101.
        if (text != null) System.setProperty(EventManagerFactory.TEXT_PROPERTY, text);
        else System.clearProperty(EventManagerFactory.TEXT_PROPERTY);
        touch(MotionEvent.ACTION_DOWN);
        touch(MotionEvent.ACTION_UP);
        // The tip changes only after release, so this polls until it equals the expected text.
        StandIns.waitUntil(() -> tip.contentEquals(reading.tipView.getText()));
    }

    private List<String[]> requests(String path) {
        // Each recorded request is a pair of path and body; only those for the given path are
        // kept, in the order they arrived.
        return server.requests().stream().filter(r -> r[0].equals(path)).collect(Collectors.toList());
    }

    @Test
    public void holdingShowsTheReadingTipAndLettingGoHasTheEngineWriteTheRecordingToTheSdksFile() {
        // The recording goes to tempVoice.pcm in the app's external Documents directory: absent
        // while the button is held, present after release.
        File recording = new File(page.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "tempVoice.pcm");
        touch(MotionEvent.ACTION_DOWN);
        assertEquals(page.adDetail.text.reading, reading.tipView.getText().toString());
        assertFalse(recording.exists());

        touch(MotionEvent.ACTION_UP);
        assertTrue(recording.exists());
    }

    @Test
    public void aPressPlaysTheStartCueAndItsPlayerIsReleasedWhenTheCueEnds() {
        List<MediaPlayer> cues = new ArrayList<>();
        // Every MediaPlayer created from now on is collected; a press must create exactly one, for
        // the start cue.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> cues.add(player));
        touch(MotionEvent.ACTION_DOWN);
        assertEquals(1, cues.size());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(cues.get(0)).getState());
        // 300 ms of looper time lets the cue finish, and END shows its player was released.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(cues.get(0)).getState());
        touch(MotionEvent.ACTION_UP);
    }

    @Test
    public void aRightReadingIsCheckedTellsTheHostAndPlaysTheReturnedAudio() throws Exception {
        read(page.adDetail.adContent, page.adDetail.text.success);

        List<String[]> checks = requests("/v1/ad/voice-check");
        // The newest voice-check request carries the recognised text as voiceContent and the ad's
        // logId as JSON.
        JSONObject check = new JSONObject(checks.get(checks.size() - 1)[1]);
        assertEquals(page.adDetail.adContent, check.getString("voiceContent"));
        assertEquals("900005", check.getString("logId"));
        assertTrue(heard.contains("voice 900005"));
        // The shared player plays the returned audio; the clock is run for it.
        ExoAudioPlayer player = (ExoAudioPlayer) SdkConfig.getVoicePlayer();
        // Up to 100 rounds, each advancing the looper by 50 ms and sleeping 20 ms of real time,
        // until the shared player reports playing.
        for (int i = 0; i < 100 && !player.player.isPlaying(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertTrue(player.player.isPlaying());
        // The player's current item must be the audio URL from the ad detail.
        assertEquals(Uri.parse(page.adDetail.audio), player.player.getCurrentMediaItem().playbackProperties.uri);
    }

    @Test
    public void recognitionErrorsShowTheTipOfTheirCode() throws InterruptedException {
        // No text at all gives the noShortVoice tip and error 3101.
        read(null, page.adDetail.text.noShortVoice);
        assertTrue(heard.contains("error 3101"));

        touch(MotionEvent.ACTION_DOWN);
        Thread.sleep(3000); // held for three seconds, longer than the configured hold time
        touch(MotionEvent.ACTION_UP);
        // The same empty result after a long hold gives the noVoice tip instead.
        StandIns.waitUntil(() -> page.adDetail.text.noVoice.contentEquals(reading.tipView.getText()));

        // Engine error 2000 shows the no-network tip and reaches the host as 2001; likewise 6001
        // below becomes 7001 with the noShortVoice tip.
        System.setProperty(EventManagerFactory.ERROR_PROPERTY, "2000");
        read(null, NO_NET_TIP);
        assertTrue(heard.contains("error 2001"));

        System.setProperty(EventManagerFactory.ERROR_PROPERTY, "6001");
        read(null, page.adDetail.text.noShortVoice);
        assertTrue(heard.contains("error 7001"));
    }

    @Test
    public void theServerIsAskedWhileTheVerifyingTipShowsAndARepeatedReadingShowsTheRepeatTip() {
        // The first correct reading succeeds; after recreate the same reading is sent again and
        // ends in the voiceRepeat tip and error 8004.
        read(page.adDetail.adContent, page.adDetail.text.success);
        // The phone is turned: the page is made anew with the same ad, at its reading step again.
        pageController.recreate();
        // The recreated page is a new object, so page, reading and readingIndex must be looked up
        // again.
        toTheReadingStep();

        // Pressed directly rather than through read, so the verifying state can be seen before the
        // server's answer replaces it.
        System.setProperty(EventManagerFactory.TEXT_PROPERTY, page.adDetail.adContent);
        touch(MotionEvent.ACTION_DOWN);
        touch(MotionEvent.ACTION_UP);
        // Runs the main looper one task at a time: the server's answer can only come after the
        // task that sent the check.
        for (int i = 0; i < 100 && !page.adDetail.text.verify.contentEquals(reading.tipView.getText()); i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertEquals(page.adDetail.text.verify, reading.tipView.getText().toString());
        // While verifying, the button is disabled, so a second press cannot start another check.
        assertFalse(reading.voiceImage.voiceButton.isEnabled());

        StandIns.waitUntil(() -> page.adDetail.text.voiceRepeat.contentEquals(reading.tipView.getText()));
        assertTrue(heard.contains("error 8004"));
    }

    @Test
    public void aSecondPageReadsWhileTheFirstStaysOpenAndAfterTheFirstIsDestroyed() {
        // A second page of the ad opens over the first, which is paused and stopped, not destroyed.
        ActivityController<SpeechVoiceReadFirstActivity> first = pageController.pause().stop();
        // The field now holds the second page so tearDown destroys it; the first page is destroyed
        // by this test.
        pageController = Robolectric.buildActivity(SpeechVoiceReadFirstActivity.class, page.getIntent()).setup();
        toTheReadingStep();
        // The second page must recognise while the first still exists, and again after the first
        // is destroyed.
        read(null, page.adDetail.text.noShortVoice);

        first.destroy();
        System.setProperty(EventManagerFactory.ERROR_PROPERTY, "2000");
        read(null, NO_NET_TIP);
    }

    @Test
    public void eachRecordingIsUploadedAndReportsOneError() throws Exception {
        // Counts are taken first because setUp has already made requests; only the ones this test
        // causes are checked.
        int uploads = requests("/v1/ad/upload").size();
        int errors = requests("/v1/device/error").size();
        // A text other than adContent gets the failed tip; the empty reading after it gets
        // noShortVoice.
        read("今天天气不错", page.adDetail.text.failed);
        read(null, page.adDetail.text.noShortVoice);
        // Only a recognised recording is checked and uploaded; each failure is reported once.
        StandIns.waitUntil(() -> requests("/v1/ad/upload").size() == uploads + 1
                && requests("/v1/device/error").size() == errors + 2);

        // The upload made by this test sits at index uploads; its body holds the logId and a
        // positive file size.
        JSONObject upload = new JSONObject(requests("/v1/ad/upload").get(uploads)[1]);
        assertEquals("900005", upload.getString("logId"));
        assertTrue(upload.getInt("fileSize") > 0);
        List<String[]> reports = requests("/v1/device/error");
        JSONObject first = new JSONObject(reports.get(errors)[1]);
        // The wrong text is reported as 9001 with the ad and the user, and the empty reading as
        // 3101.
        assertEquals("9001", first.getString("error"));
        assertEquals("1005", first.getString("adId"));
        assertEquals("user-1", first.getString("mediaUserId"));
        assertEquals("3101", new JSONObject(reports.get(errors + 1)[1]).getString("error"));
        // Matches event reports whose body has reading_voice_click and issuccess 1 inside a JSON
        // string nested in the body, hence the escaped quote; there must be at least two.
        long failedReadings = server.requests().stream().filter(r -> r[0].equals("/v1/behavior/event-report")
                && r[1].contains("reading_voice_click") && r[1].contains("issuccess\\\":1")).count();
        assertTrue(failedReadings >= 2);
    }
}
