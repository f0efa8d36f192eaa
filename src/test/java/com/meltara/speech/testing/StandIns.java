package com.meltara.speech.testing;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.Signature;
import android.os.Looper;

import com.meltara.speech.adserver.AdServer;
import com.meltara.speech.voicereadsdk.entrance.VoiceAdListener;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.IOException;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Starts the ad-server stand-in once and points the SDK's hosts at it, then lets a test wait for
 * the SDK's asynchronous work while the main looper runs. Every test of the SDK calls adServer()
 * before it, since the SDK reads its hosts once.
 */
public final class StandIns {
    /**
     * Shared by all tests once it has started.
     */
    private static AdServer server;

    private StandIns() {
    }

    /**
     * Synchronized so that concurrent first calls start only one server.
     */
    public static synchronized AdServer adServer() {
        if (server == null) {
            try {
                // Port 0 lets the system pick a free port; baseUrl reports the one chosen.
                server = AdServer.start(0);
            } catch (IOException e) {
                // A failed start fails the calling test. server stays null, so the next call tries
                // again.
                throw new IllegalStateException(e);
            }
            System.setProperty("voiceapi.host", server.baseUrl());
            System.setProperty("voicelog.host", server.baseUrl());
        }
        // Robolectric's media player plays only sources it is told of: the record button's cue.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
        // A host app on a device is signed; the SDK sends the hash of its certificate.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature(new byte[]{1, 2, 3})};
        return server;
    }

    /** A host's listener that writes each call it hears into heard. */
    public static VoiceAdListener listener(List<String> heard) {
        return new VoiceAdListener() {
            @Override
            public void onAdSuccess(String logId) {
                // Entries read as "success " followed by the log id, so a test can compare the
                // whole list as one string.
                heard.add("success " + logId);
            }

            @Override
            public void onAdError(int code) {
                heard.add("error " + code);
            }

            @Override
            public void onVoiceComplete(String logId) {
                heard.add("voice " + logId);
            }

            @Override
            public void onAdClose() {
                heard.add("close");
            }

            @Override
            public void onAdShow() {
                heard.add("show");
            }
        };
    }

    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            // Runs only tasks that are already due. The clock never advances here, unlike in
            // Downloads.waitUntil.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        // A final check lets a condition met on the last round pass.
        assertTrue("timed out", condition.getAsBoolean());
    }
}
