/*
 * Checks the SDK's shared VoicePlayer as the pages use it. It is initialized with an Activity,
 * given a listener that writes each event into heard, then loaded with a URL on the test ad
 * server. playUntilStopped moves the main looper's clock in steps while the player works, so the
 * tests can assert the order of events and the position at the stop.
 */
package com.meltara.speech.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.meltara.speech.adserver.AdServer;
import com.meltara.speech.testing.StandIns;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The one player the pages share, set up as a page sets it up, playing the stand-in's audio.
 */
@RunWith(RobolectricTestRunner.class)
public class SharedPlayerTest {
    private AdServer server;
    private Activity page;
    private final List<String> heard = new ArrayList<>();
    /**
     * Stays -1 until onStopped stores the player's position here.
     */
    private long stoppedAt = -1;

    @Before
    public void setUp() {
        server = StandIns.adServer();
        page = Robolectric.buildActivity(Activity.class).setup().get();
        VoicePlayer player = SdkConfig.getVoicePlayer();
        player.initialize(page);
        player.setListener(new PlayerListener() {
            @Override
            public void onReady() {
                heard.add("ready");
            }

            @Override
            public void onStopped() {
                heard.add("stopped");
                // Read inside the callback, so it is the position at the moment the stop was
                // reported.
                stoppedAt = player.getPosition();
            }

            @Override
            public void onError() {
                heard.add("error");
            }
        });
    }

    @After
    public void tearDown() {
        // Releases with the same Activity that was passed to initialize.
        SdkConfig.getVoicePlayer().release(page);
    }

    /** Runs the clock, which the player's playback thread follows, until it reports a stop. */
    private void playUntilStopped(String url) throws InterruptedException {
        SdkConfig.getVoicePlayer().load(url);
        // Runs at most 200 rounds of 100 ms, which is 20 s of simulated time. The 10 ms real sleep
        // gives the playback thread time between rounds. If no stop comes, the method returns
        // without failing and the assertions fail instead.
        for (int i = 0; i < 200 && !heard.contains("stopped"); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    @Test
    public void itPlaysTheAdsAudioToTheEndAndTellsItsListener() throws InterruptedException {
        playUntilStopped(server.baseUrl() + "/files/voice.mp3");
        assertEquals("[ready, stopped]", heard.toString());
        // A value above 1000 shows that playback ran well past the start before it stopped.
        assertTrue(stoppedAt > 1000);
    }

    @Test
    public void audioThatCannotBeLoadedEndsAsAStopSoThePagesGoOn() throws InterruptedException {
        playUntilStopped(server.baseUrl() + "/files/missing.mp3");
        // Only the first event is checked: a failed load reports a stop before anything else,
        // whatever follows it.
        assertEquals("[stopped]", heard.subList(0, 1).toString());
    }
}
