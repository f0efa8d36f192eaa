package com.meltara.speech.voicereadsdk.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.meltara.speech.adserver.AdServer;
import com.meltara.speech.dialog.QuestionFailDialog;
import com.meltara.speech.dialog.QuestionQuitDialog;
import com.meltara.speech.testing.StandIns;
import com.meltara.speech.voicereadsdk.R;
import com.meltara.speech.voicereadsdk.bean.AdSlot;
import com.meltara.speech.voicereadsdk.bean.VoiceConfig;
import com.meltara.speech.voicereadsdk.bean.resp.SingleAdDetailResult;
import com.meltara.speech.voicereadsdk.entrance.SpeechVoiceSdk;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class QuestionPagesTest {
    private AdServer server;
    private Activity host;
    /**
     * Every page opened through open(), kept so tearDown can take each one through pause, stop and
     * destroy.
     */
    private final List<ActivityController<?>> pages = new ArrayList<>();
    /**
     * Events the SDK reports to the listener built by StandIns.listener, as strings such as "voice
     * 900001", which the tests look up with contains.
     */
    private final List<String> heard = new ArrayList<>();

    @Before
    public void setUp() {
        server = StandIns.adServer();
        // A phone with its media volume up and the microphone allowed.
        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        // Media volume at its maximum, so the pages start with sound and not muted.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // A blank Activity stands in for the host app that inits the SDK and asks it for ads.
        host = Robolectric.buildActivity(Activity.class).setup().get();
        SpeechVoiceSdk.getAdManger().init(host, new VoiceConfig.Builder().appId("demo-app").appSecret("demo-secret").build());
    }

    @After
    public void tearDown() {
        // Cleared so a text set by say() cannot carry over into the next test.
        System.clearProperty("speech.stub.text");
        for (ActivityController<?> page : pages) {
            page.pause().stop().destroy();
        }
    }

    /**
     * Asks the SDK for the ad of this resource id and waits until the host has started the page
     * the SDK chose. getNextStartedActivity then takes that Intent off the host's queue, so a
     * later load waits for a fresh one.
     */
    private Intent load(String resourceId) {
        SpeechVoiceSdk.getAdManger().loadVoiceAd(host,
                new AdSlot.Builder().mediaUserId("user-1").resourceId(resourceId).build(), StandIns.listener(heard));
        StandIns.waitUntil(() -> shadowOf(host).peekNextStartedActivity() != null);
        return shadowOf(host).getNextStartedActivity();
    }

    private <T extends Activity> T open(Class<T> page, Intent intent) {
        // setup() runs create, start and resume and makes the page visible, so its views exist
        // when the tests read them.
        ActivityController<T> controller = Robolectric.buildActivity(page, intent).setup();
        pages.add(controller);
        return controller.get();
    }

    /** Lets the page's clock run (animations, audio, countdowns) until the condition holds. */
    private static void passTimeUntil(BooleanSupplier condition) {
        // Bounded by 30 s of real time; if the condition still fails then, the assertion below
        // reports a timeout so the test does not hang.
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            // Each turn moves the looper's virtual clock on 100 ms and runs what became due, then
            // sleeps 10 ms of real time so background threads such as network calls can progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Keeps the interrupt flag set; the loop goes on until the condition holds or the
                // deadline passes.
                Thread.currentThread().interrupt();
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    private static Intent nextPage(Activity page) {
        // Runs the page's clock until it starts another Activity, then takes that Intent off its
        // queue.
        passTimeUntil(() -> shadowOf(page).peekNextStartedActivity() != null);
        return shadowOf(page).getNextStartedActivity();
    }

    /** The question page, opened with the ad as the introduce pages hand it on. */
    private SpeechVoiceQuestionActivity questionPage() {
        Intent intent = load("res-question-introduce");
        // The loaded Intent targets the introduce page; retargeting it keeps its extras, so the
        // question page starts with the same ad.
        intent.setClass(host, SpeechVoiceQuestionActivity.class);
        return open(SpeechVoiceQuestionActivity.class, intent);
    }

    private static void say(SpeechVoiceQuestionActivity page, String text) {
        System.setProperty("speech.stub.text", text);
        View button = page.recordButton.voiceButton;
        // A press and release with zero times and coordinates go through the button's own touch
        // handling, as a finger would.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    private static String answerText(RecyclerView answers, int position) {
        // getChildAt counts laid-out rows, so position matches the answer's place only while every
        // answer is on screen.
        return ((TextView) answers.getChildAt(position).findViewById(R.id.xlx_voice_question)).getText().toString();
    }

    private boolean requested(String path) {
        // True if any recorded request has exactly this path; bodies are not looked at.
        return server.requests().stream().anyMatch(r -> r[0].equals(path));
    }

    @Test
    public void questionIntroducePagePlaysItsIntroThenOpensTheQuestion() {
        // The intro page needs no speech: letting its clock run is enough for it to hand the ad on
        // to the question page and finish.
        SpeechVoiceQuestionIntroduceActivity page =
                open(SpeechVoiceQuestionIntroduceActivity.class, load("res-question-introduce"));
        Intent next = nextPage(page);
        assertEquals(SpeechVoiceQuestionActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1001", next.<SingleAdDetailResult>getParcelableExtra("data").adId);
        assertTrue(page.isFinishing());
        // The report goes out in the background.
        StandIns.waitUntil(() -> server.requests().stream().anyMatch(r -> r[1].contains("broadcast_complete")));
    }

    @Test
    public void questionFullIntroducePageShowsItsAnswerChipsAndCountdownThenOpensTheQuestion() {
        SpeechVoiceQuestionFullIntroduceActivity page =
                open(SpeechVoiceQuestionFullIntroduceActivity.class, load("res-question-full"));
        assertEquals("一年有几个季节？", page.questionTitleText.getText().toString());
        // The answer chips lie in a horizontal row, in the order the ad lists them.
        assertEquals(LinearLayoutManager.HORIZONTAL,
                ((LinearLayoutManager) page.questionRecycler.getLayoutManager()).getOrientation());
        assertEquals("四个", answerText(page.questionRecycler, 0));
        assertEquals("三个", answerText(page.questionRecycler, 1));

        Intent next = nextPage(page);
        assertEquals(SpeechVoiceQuestionActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1002", next.<SingleAdDetailResult>getParcelableExtra("data").adId);
        // The countdown counted the intro's seconds down in front of its tip.
        assertTrue(page.countDownText.getText().toString().matches("\\d+听完介绍，读出口令领奖励"));
    }

    @Test
    public void questionPageShowsTheQuestionAndItsAnswers() {
        SpeechVoiceQuestionActivity page = questionPage();
        assertEquals("小熊最爱吃什么？", page.questionText.getText().toString());
        assertEquals("蜂蜜", answerText(page.answerRecycler, 0));
        assertEquals("青草", answerText(page.answerRecycler, 1));
        // The correct answer stays hidden until a right reading reveals it.
        assertEquals(View.INVISIBLE, page.correctAnswerText.getVisibility());
    }

    @Test
    public void theRightAnswerIsCheckedInQaModeTellsTheHostPlaysTheAudioAndOpensThePopupLanding() throws Exception {
        SpeechVoiceQuestionActivity page = questionPage();
        say(page, "蜂蜜");
        Intent next = nextPage(page);
        assertEquals(SpeechVoicePopupWindowLandingActivity.class.getName(), next.getComponent().getClassName());
        assertNotNull(next.getParcelableExtra("data"));
        String[] check = server.requests().stream().filter(r -> r[0].equals("/v1/ad/qa-voice-check")).reduce((a, b) -> b).get();
        assertEquals("蜂蜜", new JSONObject(check[1]).getString("voiceContent"));
        // A right reading tells the host listener and fetches the answer's audio file from the
        // server.
        assertTrue(heard.contains("voice 900001"));
        assertTrue(requested("/files/voice.mp3"));
        assertEquals(View.VISIBLE, page.correctAnswerText.getVisibility());
        assertEquals("蜂蜜", page.correctAnswerText.getText().toString());
        assertEquals("回答正确", page.answerTipText.getText().toString());
        assertEquals("读对了，奖励已发放", page.readTipText.getText().toString());
    }

    @Test
    public void aWrongAnswerPointsAtTheRightOneAndAnAnswerTapShowsTheFailTip() {
        SpeechVoiceQuestionActivity page = questionPage();
        say(page, "青草");
        // Waits until the record button is usable again and the adapter holds the correct answer,
        // so the assertions below see the page after the failed check.
        passTimeUntil(() -> page.recordButton.isEnabled() && "蜂蜜".equals(page.answerAdapter.correctAnswer));
        assertEquals("没有读对，请再试一次", page.readTipText.getText().toString());
        assertEquals(View.VISIBLE, page.closeCountDown.getVisibility());
        assertEquals(View.INVISIBLE, page.correctAnswerText.getVisibility());
        // The adapter's shakeView is the row holding the right answer, not the one that was read.
        assertEquals("蜂蜜", ((TextView) page.answerAdapter.shakeView.findViewById(R.id.xlx_voice_question)).getText().toString());

        // Tapping the wrong answer's row opens the fail dialog while the page stays open.
        page.answerRecycler.getChildAt(1).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof QuestionFailDialog && dialog.isShowing());
        assertEquals("回答错误", ((TextView) dialog.findViewById(R.id.xz_voice_dialog_title)).getText().toString());
        assertFalse(page.isFinishing());
    }

    @Test
    public void closeAsksFirstThenStayKeepsThePageAndGiveUpClosesAllPages() {
        SpeechVoiceQuestionActivity page = questionPage();
        // Taps closer than 800 ms apart are dropped, also the first one right after the clock starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        page.closeCountDown.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof QuestionQuitDialog && dialog.isShowing());
        // Confirm closes the dialog and keeps the page.
        dialog.findViewById(R.id.xlx_voice_tv_confirm).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(page.isFinishing());

        // Another second passes so this tap is not dropped by the 800 ms guard.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        page.closeCountDown.performClick();
        dialog = ShadowDialog.getLatestDialog();
        // Cancel gives up: the page finishes and the quit click is reported to the server in the
        // background.
        dialog.findViewById(R.id.xlx_voice_tv_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(page.isFinishing());
        StandIns.waitUntil(() -> server.requests().stream().anyMatch(r -> r[1].contains("reading_tosave_quit_click")));
    }
}
