package com.meltara.speech.voicereadsdk.ui.activity;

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

import com.meltara.speech.reading.AnswerSuccessLayout;
import com.meltara.speech.reading.OverPageState;
import com.meltara.speech.reading.SpeechLandingPage;
import com.meltara.speech.testing.ReadingPages;
import com.meltara.speech.voicereadsdk.R;
import com.meltara.speech.voicereadsdk.bean.resp.OverPageResult;
import com.meltara.speech.voicereadsdk.bean.resp.SingleAdDetailResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReadingPagesTest {
    private ReadingPages pages;

    @Before
    public void setUp() {
        pages = new ReadingPages();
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
        assertTrue(pages.heard.contains("show"));

        waitForStep(page, OverPageState.class);
        assertEquals(View.VISIBLE, page.readLayout.getVisibility());
        readAloud(page, page.adDetail.adContent);

        Intent landing = nextStarted(page);
        assertTrue(pages.requested("/v1/ad/over-page", "900005"));
        assertTrue(pages.heard.contains("voice 900005"));
        // The ad's mode 6 chooses the fuzzy landing, which gets the ad and its over-page data.
        assertEquals(SpeechVoiceFuzzyLandingActivity.class.getName(), landing.getComponent().getClassName());
        assertEquals("1005", ((SingleAdDetailResult) landing.getParcelableExtra("data")).adId);
        assertEquals("先读演示", ((OverPageResult) landing.getParcelableExtra("over_page_data")).getAdvertName());
        assertTrue(page.isFinishing());
    }

    @Test
    public void playFirstPagePlaysTheIntroOverThePosterThenReadsAndOpensTheLandingOfItsMode() {
        SpeechVoicePlayFirstActivity page = pages.open(SpeechVoicePlayFirstActivity.class, "res-play-first");
        assertNotNull(page.findViewById(R.id.xlx_voice_root_layout));
        assertTrue(pages.heard.contains("show"));

        waitForStep(page, AnswerSuccessLayout.class);
        assertEquals(View.VISIBLE, page.posterCard.getVisibility());
        assertEquals("欢迎收听今天的推荐", page.voiceIntroduceText.getText().toString());
        waitForStep(page, SpeechLandingPage.class);
        assertTrue(pages.requested("/v1/behavior/event-report", "broadcast_complete"));
        readAloud(page, page.adDetail.adContent);

        Intent landing = nextStarted(page);
        assertTrue(pages.requested("/v1/ad/over-page", "900006"));
        // The ad's mode 1 chooses the clock landing.
        assertEquals(SpeechVoiceClockLandingActivity.class.getName(), landing.getComponent().getClassName());
        assertEquals("1006", ((SingleAdDetailResult) landing.getParcelableExtra("single_detail")).adId);
        assertEquals("先听演示", ((OverPageResult) landing.getParcelableExtra("data")).getAdvertName());
        assertTrue(page.isFinishing());
    }
}
