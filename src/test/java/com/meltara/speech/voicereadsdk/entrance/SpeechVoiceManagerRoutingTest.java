/*
 * Checks which page gotoVoicePage opens for each kind of ad detail. Each case starts the call from
 * a fresh host and reads the class of the intent that host started. It also checks that the detail
 * put in the intent's "data" extra is the one passed in.
 */
package com.meltara.speech.voicereadsdk.entrance;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.meltara.speech.testing.StandIns;
import com.meltara.speech.voicereadsdk.bean.resp.SingleAdDetailResult;
import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoiceMallActivity;
import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoicePlayFirstActivity;
import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoiceQuestionFullIntroduceActivity;
import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoiceQuestionIntroduceActivity;
import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoiceReadFirstActivity;
import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoiceVideoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SpeechVoiceManagerRoutingTest {

    private static SingleAdDetailResult detail(int sloganType, String advertType, int showType, int readFirst) {
        SingleAdDetailResult detail = new SingleAdDetailResult();
        // The adId joins all four fields, e.g. detail(0, "1", 1, 0) gives "ad-0110", so each
        // case's detail is told apart by id.
        detail.adId = "ad-" + sloganType + advertType + showType + readFirst;
        detail.sloganType = sloganType;
        detail.advertType = advertType;
        detail.showType = showType;
        detail.readFirst = readFirst;
        return detail;
    }

    private static void assertRoutedTo(SingleAdDetailResult detail, Class<?> page) {
        StandIns.adServer();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SpeechVoiceSdk.getAdManger().gotoVoicePage(host, detail);
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(page.getName(), started.getComponent().getClassName());
        SingleAdDetailResult sent = started.getParcelableExtra("data");
        assertEquals(detail.adId, sent.adId);
    }

    @Test
    public void eachAdTypeOpensItsPageWithTheDetail() {
        // Each ad matches the branch named first, and the branches after it too, so the order is checked.
        assertRoutedTo(detail(3, "2", 2, 1), SpeechVoiceQuestionIntroduceActivity.class);
        assertRoutedTo(detail(2, "2", 2, 1), SpeechVoiceQuestionFullIntroduceActivity.class);
        assertRoutedTo(detail(0, "2", 2, 1), SpeechVoiceMallActivity.class);
        assertRoutedTo(detail(0, "1", 2, 1), SpeechVoiceVideoActivity.class);
        // The last two cases differ only in readFirst: 1 opens the read-first page and 0 the
        // play-first page.
        assertRoutedTo(detail(0, "1", 1, 1), SpeechVoiceReadFirstActivity.class);
        assertRoutedTo(detail(0, "1", 1, 0), SpeechVoicePlayFirstActivity.class);
    }
}
