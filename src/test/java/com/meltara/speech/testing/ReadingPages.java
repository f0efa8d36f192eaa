/*
 * Stands in for a host app around the reading pages. The constructor starts the SDK on a new host
 * Activity at full volume. load and open turn loadVoiceAd into a running page whose ad can be
 * edited first. The static helpers move the simulated clock, read the page's current step and
 * press the record button. Every opened page is kept in opened, so a later open can destroy pages
 * that called finish() and close() can destroy the rest.
 */
package com.meltara.speech.testing;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.meltara.speech.adapter2.ReadingActivityBase;
import com.meltara.speech.adserver.AdServer;
import com.meltara.speech.anim2.LandingStateImpl;
import com.meltara.speech.anim2.Step;
import com.meltara.speech.voicereadsdk.bean.AdSlot;
import com.meltara.speech.voicereadsdk.bean.VoiceConfig;
import com.meltara.speech.voicereadsdk.bean.resp.SingleAdDetailResult;
import com.meltara.speech.voicereadsdk.entrance.SpeechVoiceSdk;
import com.meltara.speech.voicereadsdk.entrance.VoiceAdListener;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

/**
 * Opens the reading pages as a host does (init, loadVoiceAd, then the page Intent the SDK started),
 * lets the simulated clock run, and reads aloud through the record button and the speech stand-in.
 * Call adServer() first in @Before and close() in @After.
 */
public final class ReadingPages {
    /**
     * Initializing this field calls StandIns.adServer(), so the server and the SDK's hosts are set
     * before the constructor body runs.
     */
    public final AdServer server = StandIns.adServer();
    /**
     * Filled by listener with each SDK callback, in the order it arrived.
     */
    public final List<String> heard = new ArrayList<>();
    public final Activity host;
    /**
     * Controllers of pages that were opened and not yet destroyed.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    private final VoiceAdListener listener = StandIns.listener(heard);

    public ReadingPages() {
        host = Robolectric.buildActivity(Activity.class).setup().get();
        SpeechVoiceSdk.getAdManger().init(host, new VoiceConfig.Builder().appId("demo-app")
                .appSecret("demo-secret").build());
        // Every test starts at the stream's maximum volume.
        setVolume(1f);
    }

    public static void setVolume(float fraction) {
        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC,
                (int) (audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * fraction), 0);
    }

    public static int maxVolume() {
        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        return audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    public static int volume() {
        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        return audio.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    /** The page Intent that loadVoiceAd starts for this resource id. */
    public Intent load(String resourceId) {
        SpeechVoiceSdk.getAdManger().loadVoiceAd(host,
                new AdSlot.Builder().mediaUserId("user-1").resourceId(resourceId).build(), listener);
        // The clock stays still while waiting; only tasks already due and the SDK's background
        // work run.
        StandIns.waitUntil(() -> shadowOf(host).peekNextStartedActivity() != null);
        // Removes the Intent from the host's queue, so each call gets a new one.
        return shadowOf(host).getNextStartedActivity();
    }

    public <T extends ReadingActivityBase> T open(Class<T> page, String resourceId) {
        // With no edit, the page gets the ad exactly as the server sent it.
        return open(page, resourceId, detail -> {
        });
    }

    /** Opens the page with the ad the stand-in serves, changed first by the given edit. */
    public <T extends ReadingActivityBase> T open(Class<T> page, String resourceId, Consumer<SingleAdDetailResult> edit) {
        // Pages an earlier open left finishing are destroyed first, as the system would do before
        // the next page runs.
        finishFinishingPages();
        Intent intent = load(resourceId);
        SingleAdDetailResult detail = intent.getParcelableExtra("data");
        edit.accept(detail);
        // The edited detail goes back under the same key, so the page reads the changed ad.
        intent.putExtra("data", detail);
        ActivityController<T> controller = Robolectric.buildActivity(page, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /** Runs the main looper with the clock moving until the condition holds (60 s of page time). */
    public static void advanceUntil(BooleanSupplier condition) {
        // 600 rounds of 100 ms give the 60 s. The 5 ms real sleep in each round lets background
        // threads answer.
        for (int i = 0; i < 600 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    public static void advance(long millis) {
        // Moves in whole 100 ms steps and rounds up: 150 gives two steps (200 ms), and 0 gives
        // none. Unlike advanceUntil, it never sleeps.
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    public static Step step(ReadingActivityBase page) {
        LandingStateImpl at = page.pageController.ref.chain;
        // Null when there is no chain or its index has passed the last step. For example, with 3
        // steps, index 3 gives null.
        return at == null || at.index >= at.steps.size() ? null : at.steps.get(at.index);
    }

    public static void waitForStep(ReadingActivityBase page, Class<? extends Step> type) {
        // isInstance accepts subclasses and is false for null, so a page with no current step
        // never matches.
        advanceUntil(() -> type.isInstance(step(page)));
    }

    public static void grantMicrophone() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
    }

    /** Holds the record button while saying the text (the speech stand-in's answer), then lets go. */
    public static void readAloud(ReadingActivityBase page, String text) {
        // The property stays set until the next readAloud or close().
        System.setProperty("speech.stub.text", text);
        press(page);
        // The button is held for 1.5 s of simulated time between press and release.
        advance(1500);
        release(page);
    }

    public static void press(ReadingActivityBase page) {
        touch(page.recordButton.voiceButton, MotionEvent.ACTION_DOWN);
    }

    public static void release(ReadingActivityBase page) {
        touch(page.recordButton.voiceButton, MotionEvent.ACTION_UP);
    }

    private static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now, at (0, 0), with no meta state. Only the action
        // differs between press and release.
        MotionEvent event = MotionEvent.obtain(now, now, action, 0, 0, 0);
        view.dispatchTouchEvent(event);
        // The event goes back to the pool once it has been dispatched.
        event.recycle();
    }

    /** The started Activity's Intent, once the page has started one. */
    public static Intent nextStarted(Activity page) {
        advanceUntil(() -> shadowOf(page).peekNextStartedActivity() != null);
        return shadowOf(page).getNextStartedActivity();
    }

    public boolean requested(String path, String dataPart) {
        // Searches every request the server has logged, including those of earlier tests, for the
        // path with r[1] containing dataPart.
        return server.requests().stream().anyMatch(r -> r[0].equals(path) && r[1].contains(dataPart));
    }

    /** Takes the pages that called finish() through the rest of their lifecycle, as the system does. */
    private void finishFinishingPages() {
        // Iterates over a copy, because entries are removed from opened inside the loop.
        for (ActivityController<?> controller : new ArrayList<>(opened)) {
            if (controller.get().isFinishing()) {
                controller.pause().stop().destroy();
                opened.remove(controller);
            }
        }
    }

    public void close() {
        // Clears the speech text so the next test does not inherit it.
        System.clearProperty("speech.stub.text");
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
    }
}
