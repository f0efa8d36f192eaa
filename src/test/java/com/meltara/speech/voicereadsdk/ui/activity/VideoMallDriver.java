/*
 * Shared by the video and mall page tests, which keep their own lists of opened controllers and
 * heard events and pass them in, so load, open, read and destroy work on whatever the calling test
 * owns.
 */
package com.meltara.speech.voicereadsdk.ui.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.meltara.speech.adapter2.ReadingActivityBase;
import com.meltara.speech.testing.StandIns;
import com.meltara.speech.voicereadsdk.bean.AdSlot;
import com.meltara.speech.voicereadsdk.bean.VoiceConfig;
import com.meltara.speech.voicereadsdk.entrance.SpeechVoiceSdk;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Drives the video and mall pages as a host and a user would: loads an ad through the SDK, lets
 * the page's clock run (animations, ExoPlayer, countdowns) and reads the slogan to the speech
 * stand-in.
 */
final class VideoMallDriver {
    private VideoMallDriver() {
    }

    /** Inits the SDK in a host Activity, loads the ad and returns the Intent of the page it opens. */
    static Intent load(String resourceId, List<String> heard) {
        // Each load builds a new blank host and inits the SDK with toasts on, so every call starts
        // from a fresh host.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SpeechVoiceSdk.getAdManger().init(host, new VoiceConfig.Builder()
                .appId("demo-app").appSecret("demo-secret").showToast(true).build());
        SpeechVoiceSdk.getAdManger().loadVoiceAd(host, new AdSlot.Builder()
                .mediaUserId("user-1").resourceId(resourceId).build(), StandIns.listener(heard));
        StandIns.waitUntil(() -> shadowOf(host).peekNextStartedActivity() != null);
        // getNextStartedActivity takes the Intent off the host's queue after the wait has seen it
        // there.
        return shadowOf(host).getNextStartedActivity();
    }

    /** Opens a page with its Intent; the test's tearDown destroys every page it opened. */
    static <T extends Activity> T open(Class<T> page, Intent intent, List<ActivityController<?>> opened) {
        ActivityController<T> controller = Robolectric.buildActivity(page, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /** Ends the pages as the system does once they finish, which frees the recognizer. */
    static void destroy(List<ActivityController<?>> opened) {
        // The spoken text is cleared before the pages go, so no later read hears it.
        System.clearProperty("speech.stub.text");
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
    }

    /**
     * Runs the main looper, moving its clock on 100 ms a turn, until the condition holds (at most
     * 2 minutes, for a busy machine).
     */
    static void runUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 120000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            // Moves virtual time on 100 ms and runs what is due; the 10 ms of real sleep below
            // lets background threads catch up.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Holds the record button 1.5 s while the speech stand-in hears the text, then lets go. */
    static void read(ReadingActivityBase page, String text) {
        // Granted here too, so read works even when the test granted nothing.
        shadowOf(page.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // Waits until the page has set the button's record listener; touches before that would
        // reach no listener.
        runUntil(() -> page.recordButton.recordListener != null);
        System.setProperty("speech.stub.text", text);
        View button = page.recordButton.voiceButton;
        // Down at event time 0 and up at 1500 ms, with the looper moved on the same 1.5 s, so the
        // event times and the page's clock agree on how long the press lasted.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        button.dispatchTouchEvent(MotionEvent.obtain(0, 1500, MotionEvent.ACTION_UP, 1, 1, 0));
    }
}
