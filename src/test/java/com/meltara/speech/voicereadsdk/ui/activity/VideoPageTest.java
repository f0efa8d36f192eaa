/*
 * Checks the video page, which loading res-video opens. Its ExoVideoPlayer plays a three-second
 * video, and a right reading of the slogan then opens the clock landing. Tests change when the
 * close control shows, or make the reading come first, by editing the loaded ad's detail and
 * putting it back on the Intent before the page opens.
 */
package com.meltara.speech.voicereadsdk.ui.activity;

import static com.meltara.speech.voicereadsdk.ui.activity.VideoMallDriver.destroy;
import static com.meltara.speech.voicereadsdk.ui.activity.VideoMallDriver.load;
import static com.meltara.speech.voicereadsdk.ui.activity.VideoMallDriver.read;
import static com.meltara.speech.voicereadsdk.ui.activity.VideoMallDriver.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.google.android.exoplayer2.Player;
import com.meltara.speech.testing.StandIns;
import com.meltara.speech.voicereadsdk.bean.resp.SingleAdDetailResult;
import com.meltara.speech.voicereadsdk.component.media.video.ExoVideoPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VideoPageTest {
    private static final String SLOGAN = "看视频，读口令，领奖励！";
    private final List<String> heard = new ArrayList<>();
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() {
        StandIns.adServer();
    }

    @After
    public void tearDown() {
        destroy(opened);
    }

    private SpeechVoiceVideoActivity open(Intent page) {
        // Fails fast if the SDK chose another page for this ad.
        assertEquals(SpeechVoiceVideoActivity.class.getName(), page.getComponent().getClassName());
        return VideoMallDriver.open(SpeechVoiceVideoActivity.class, page, opened);
    }

    private static ExoVideoPlayer player(SpeechVoiceVideoActivity page) {
        return (ExoVideoPlayer) page.videoPlayer;
    }

    private static String landing(SpeechVoiceVideoActivity page) {
        // Only peeks, so the started-Activity queue is left alone and the check can be polled
        // repeatedly.
        Intent next = shadowOf(page).peekNextStartedActivity();
        return next == null ? null : next.getComponent().getShortClassName();
    }

    @Test
    public void playsTheVideoThenRunsTheReadingAndARightReadingOpensTheLanding() {
        SpeechVoiceVideoActivity page = open(load("res-video", heard));
        // The video plays to its end at 3000 ms with no landing yet; the landing waits for the
        // reading.
        runUntil(() -> player(page).player.getPlaybackState() == Player.STATE_ENDED);
        assertEquals(3000, player(page).player.getDuration());
        assertNull(landing(page));

        read(page, SLOGAN);
        runUntil(() -> landing(page) != null);
        // The short class name is relative to the app package, hence the leading dot.
        assertEquals(".ui.activity.SpeechVoiceClockLandingActivity", landing(page));
        assertTrue(heard.contains("voice 900004"));
    }

    @Test
    public void countsDownShowsCloseAfterTheMinimumTimeAndMutes() {
        Intent intent = load("res-video", heard);
        SingleAdDetailResult detail = intent.getParcelableExtra("data");
        // A minimum of zero before the close control may show.
        detail.playFirstShowCloseTime = 0;
        SpeechVoiceVideoActivity page = open(intent.putExtra("data", detail));
        // The countdown text starts with the seconds left; waiting for 2 catches it mid-count,
        // before close shows.
        runUntil(() -> page.countDownText.getText().toString().startsWith("2听完介绍"));
        assertEquals(View.GONE, page.countDownCloseText.getVisibility());

        page.muteCheckBox.performClick();
        // The mute check box sets the player's volume to exactly zero.
        assertEquals(0f, player(page).player.getVolume(), 0f);
        runUntil(() -> page.countDownCloseText.getVisibility() == View.VISIBLE);
        // Close shows only once playback has passed 1000 ms.
        assertTrue(player(page).player.getCurrentPosition() >= 1000);
        assertEquals(" | 关闭", page.countDownCloseText.getText().toString());

        page.countDownCloseText.performClick();
        assertTrue(page.isFinishing());
        assertTrue(heard.contains("close"));
    }

    @Test
    public void readFirstRunsTheReadingBeforeTheVideoWhoseSkipOpensTheLanding() {
        Intent intent = load("res-video", heard);
        SingleAdDetailResult detail = intent.getParcelableExtra("data");
        detail.readFirst = 1;
        detail.readFirstShowClose = 2;
        // With readFirst set to 1 the reading comes before the video, and the control later reads
        // 跳过 in place of 关闭.
        detail.readFirstShowCloseTime = 0;
        SpeechVoiceVideoActivity page = open(intent.putExtra("data", detail));

        read(page, SLOGAN);
        // The video has not started playing by the end of the reading.
        assertFalse(player(page).player.isPlaying());
        runUntil(() -> page.countDownCloseText.getVisibility() == View.VISIBLE);
        assertEquals(" | 跳过", page.countDownCloseText.getText().toString());
        assertNull(landing(page));

        page.countDownCloseText.performClick();
        // Skip stops the player to idle, and the landing still opens after it.
        assertEquals(Player.STATE_IDLE, player(page).player.getPlaybackState());
        runUntil(() -> landing(page) != null);
        assertEquals(".ui.activity.SpeechVoiceClockLandingActivity", landing(page));
    }
}
