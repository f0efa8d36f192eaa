/*
 * Drives HostActivity under Robolectric. It calls StandIns.adServer, then starts the activity with
 * an intent whose secret and resource come from the system properties example.secret and
 * example.resource. It then polls for up to ten seconds for an activity the host started. When one
 * appears, its short class name is printed and that page is created from the same intent and taken
 * through its lifecycle to destroy. When none appears, the test prints that and ends without
 * failing.
 */
package com.meltara.speech.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.meltara.speech.testing.StandIns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Runs the host example under Robolectric against the ad-server stand-in:
 * mvn -B test -Dtest=HostExample -Dexample.resource=res-video [-Dexample.secret=wrong]
 * It prints the page that opened and the listener's calls.
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {

    @Test
    public void run() throws Exception {
        // Called before the activity is built, since onCreate already makes the SDK calls.
        StandIns.adServer();
        Intent start = new Intent()
                .putExtra("appId", "demo-app")
                .putExtra("appSecret", System.getProperty("example.secret", "demo-secret"))
                .putExtra("resourceId", System.getProperty("example.resource", "res-read-first"));
        Activity host = Robolectric.buildActivity(HostActivity.class, start).setup().get();
        // Deadline of 10000 ms from now; the loop below stops at the first started activity or at
        // this time, whichever comes first.
        long end = System.currentTimeMillis() + 10000;
        Intent page = null;
        while (page == null && System.currentTimeMillis() < end) {
            // Runs the work posted to the main looper, so callbacks posted there can start the
            // page before it is checked.
            shadowOf(android.os.Looper.getMainLooper()).idle();
            page = shadowOf(host).getNextStartedActivity();
            // Sleeps 20 ms so work on other threads can advance; a page started after about 200 ms
            // is found within roughly ten passes.
            Thread.sleep(20);
        }
        if (page == null) {
            System.out.println("page: none opened");
            return;
        }
        System.out.println("page: " + page.getComponent().getShortClassName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> pageClass = (Class<? extends Activity>) Class.forName(page.getComponent().getClassName());
        // Building with the same intent gives the page the extras the host passed to it.
        ActivityController<? extends Activity> opened = Robolectric.buildActivity(pageClass, page).setup();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Ends the page's lifecycle so it is not left resumed when the test method returns.
        opened.pause().stop().destroy();
    }
}
