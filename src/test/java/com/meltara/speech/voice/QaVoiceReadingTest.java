package com.meltara.speech.voice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;

import com.baidu.speech.EventManagerFactory;
import com.meltara.speech.adserver.AdServer;
import com.meltara.speech.testing.StandIns;
import com.meltara.speech.voicereadsdk.bean.AdSlot;
import com.meltara.speech.voicereadsdk.bean.VoiceConfig;
import com.meltara.speech.voicereadsdk.bean.resp.SingleAdDetailResult;
import com.meltara.speech.voicereadsdk.entrance.SpeechVoiceSdk;
import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoiceQuestionActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * The voice path in QA mode, on the question page that the question ads open.
 */
@RunWith(RobolectricTestRunner.class)
public class QaVoiceReadingTest {

    @After
    public void tearDown() {
        System.clearProperty(EventManagerFactory.TEXT_PROPERTY);
    }

    @Test
    public void onTheQuestionPageARightAnswerIsCheckedInQaModeAndTellsTheHost() throws Exception {
        AdServer server = StandIns.adServer();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        List<String> heard = new ArrayList<>();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SpeechVoiceSdk.getAdManger().init(host, new VoiceConfig.Builder().appId("demo-app").appSecret("demo-secret").build());
        SpeechVoiceSdk.getAdManger().loadVoiceAd(host,
                new AdSlot.Builder().mediaUserId("user-1").resourceId("res-question-introduce").build(), StandIns.listener(heard));
        StandIns.waitUntil(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent question = new Intent(host, SpeechVoiceQuestionActivity.class)
                .putExtra("data", shadowOf(host).getNextStartedActivity().<SingleAdDetailResult>getParcelableExtra("data"));
        ActivityController<SpeechVoiceQuestionActivity> controller =
                Robolectric.buildActivity(SpeechVoiceQuestionActivity.class, question).setup();
        SpeechVoiceQuestionActivity page = controller.get();
        try {
            System.setProperty(EventManagerFactory.TEXT_PROPERTY, "蜂蜜");
            page.recordButton.voiceButton.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
            page.recordButton.voiceButton.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));

            StandIns.waitUntil(() -> heard.contains("voice 900001"));
            String[] check = server.requests().stream().filter(r -> r[0].equals("/v1/ad/qa-voice-check"))
                    .reduce((a, b) -> b).get();
            assertEquals("蜂蜜", new JSONObject(check[1]).getString("voiceContent"));
            assertTrue(page.playController.qaResult.isCorrect());
        } finally {
            controller.pause().stop().destroy();
        }
    }
}
