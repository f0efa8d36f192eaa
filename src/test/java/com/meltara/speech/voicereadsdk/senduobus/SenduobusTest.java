/*
 * Checks that Senduobus hands an event posted on a background thread to its subscribers on the
 * main thread. A Page subscriber records the thread of each call. The test holds back the main
 * looper until after the poster thread has ended, so it can show that delivery is queued rather
 * than run inline.
 */
package com.meltara.speech.voicereadsdk.senduobus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.meltara.speech.voicereadsdk.bean.EventBusEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SenduobusTest {

    /** A page that hears the bus; it notes the thread each event reaches it on. */
    public static class Page {
        /**
         * One entry per delivered event; the list is read only after the main looper has been
         * idled.
         */
        public final List<Thread> heardOn = new ArrayList<>();

        @Subscribe
        public void onEvent(EventBusEntity event) {
            heardOn.add(Thread.currentThread());
        }
    }

    @Test
    public void anEventPostedOffTheMainThreadReachesTheSubscriberOnTheMainThread() throws InterruptedException {
        Page page = new Page();
        Senduobus.getDefault().register(page);
        try {
            Thread poster = new Thread(() -> Senduobus.getDefault().post(EventBusEntity.createCloseVoice()));
            poster.start();
            poster.join();
            // The poster has already finished, yet nothing was heard: delivery was queued to the
            // main looper rather than run on the posting thread.
            assertTrue(page.heardOn.isEmpty());

            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, page.heardOn.size());
            assertEquals(Looper.getMainLooper().getThread(), page.heardOn.get(0));
        } finally {
            // The default bus is shared by every test in the run, so the page is unregistered even
            // when an assert fails.
            Senduobus.getDefault().unregister(page);
        }
    }
}
