/*
 * Robolectric tests of the play-first reading page, driven through ReadingPages. Each test opens
 * the page for a named ad case and advances the clock until a step or condition is reached. It
 * then checks views, dialogs, started activities, events heard by the host and the requests the
 * page sent. They cover the novice guide and its replays, the exit dialog, closing without a page
 * config, the microphone permission flow, raising a muted volume, a silent ringer, and the
 * retry-install prompt at its two timings. setUp builds a fresh ReadingPages for each test, and
 * tearDown closes it.
 */
package com.meltara.speech.adapter2;

import static com.meltara.speech.testing.ReadingPages.advance;
import static com.meltara.speech.testing.ReadingPages.advanceUntil;
import static com.meltara.speech.testing.ReadingPages.grantMicrophone;
import static com.meltara.speech.testing.ReadingPages.nextStarted;
import static com.meltara.speech.testing.ReadingPages.press;
import static com.meltara.speech.testing.ReadingPages.release;
import static com.meltara.speech.testing.ReadingPages.step;
import static com.meltara.speech.testing.ReadingPages.waitForStep;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.meltara.speech.dialog.MicPermissionDialog;
import com.meltara.speech.dialog.NoviceExitDialog;
import com.meltara.speech.dialog.RetryInstallDialog;
import com.meltara.speech.reading.AnswerSuccessLayout;
import com.meltara.speech.reading.SpeechLandingPage;
import com.meltara.speech.testing.ReadingPages;
import com.meltara.speech.testing.StandIns;
import com.meltara.speech.util.ActivityStack;
import com.meltara.speech.util.AppInstallManager;
import com.meltara.speech.util.Md5Util;
import com.meltara.speech.voicereadsdk.R;
import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoicePlayFirstActivity;
import com.liulishuo.filedownloader.util.FileDownloadHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class ReadingActivityBaseTest {
    private ReadingPages pages;

    @Before
    public void setUp() {
        pages = new ReadingPages();
    }

    @After
    public void tearDown() {
        pages.close();
    }

    /** The play-first page at its reading step, with its page config in and its close shown. */
    private SpeechVoicePlayFirstActivity readingStep() {
        SpeechVoicePlayFirstActivity page = pages.open(SpeechVoicePlayFirstActivity.class, "res-play-first");
        waitForStep(page, SpeechLandingPage.class);
        // pageConfig and the close button arrive after the step itself, and the tests that click
        // close or read the config need both.
        advanceUntil(() -> page.pageConfig != null && page.closeButton.getVisibility() == View.VISIBLE);
        return page;
    }

    private static void click(View view) {
        view.performClick();
        // Past the SDK's click throttle.
        advance(1000);
    }

    @Test
    public void noviceGuidePlaysWithItsAudioHidesOnRecordingAndReplaysFromTheFirstCloseAndTheExitHelp() {
        // Granted up front so that pressing starts recording instead of the microphone dialog seen
        // in the permission test.
        grantMicrophone();
        SpeechVoicePlayFirstActivity page = readingStep();

        // The first close replays the guide: the start step, then each step when its audio ends.
        page.closeButton.performClick();
        assertEquals(View.VISIBLE, page.startMask.getVisibility());
        assertEquals(View.VISIBLE, page.startGuideLayout.getVisibility());
        advanceUntil(() -> page.firstStep.getVisibility() == View.VISIBLE);
        assertEquals(View.INVISIBLE, page.startGuideLayout.getVisibility());
        advanceUntil(() -> page.thirdStep.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, page.secondStep.getVisibility());
        // The guide's audio was fetched from its path.
        assertTrue(pages.requested("/files/voice.mp3", ""));

        // Pressing to record hides the guide steps and the mask at once.
        press(page);
        assertEquals(View.INVISIBLE, page.thirdStep.getVisibility());
        assertEquals(View.INVISIBLE, page.firstStep.getVisibility());
        assertEquals(View.INVISIBLE, page.startMask.getVisibility());
        release(page);
        advance(3000);

        // Later closes ask to stay; its help replays the guide.
        click(page.closeButton);
        NoviceExitDialog dialog = (NoviceExitDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        click(dialog.helpView);
        assertFalse(dialog.isShowing());
        // Help both dismisses the dialog and restarts the guide from its start layout.
        assertEquals(View.VISIBLE, page.startGuideLayout.getVisibility());
        advanceUntil(() -> page.firstStep.getVisibility() == View.VISIBLE);
    }

    @Test
    public void exitDialogReadShowsTheGestureGuideAndGiveUpReportsAndClosesEverySdkPage() {
        SpeechVoicePlayFirstActivity page = readingStep();
        // Two clicks are needed: as the first test shows, the first close replays the guide and
        // only a later close shows the exit dialog.
        click(page.closeButton);
        click(page.closeButton);
        NoviceExitDialog dialog = (NoviceExitDialog) ShadowDialog.getLatestDialog();
        assertEquals("确定要离开吗？【奖励】", dialog.rewardView.getText().toString());
        // Confirm keeps the page open and shows the gesture guide instead of closing.
        click(dialog.confirmView);
        assertFalse(dialog.isShowing());
        assertEquals(View.VISIBLE, page.guideView.getVisibility());
        assertFalse(page.isFinishing());

        click(page.closeButton);
        NoviceExitDialog again = (NoviceExitDialog) ShadowDialog.getLatestDialog();
        // Cancel gives up. It finishes the page, empties the shared ActivityStack of SDK pages,
        // lets the host hear "close" and sends the unread-exit report for ad 1006.
        click(again.cancelView);
        assertTrue(page.isFinishing());
        assertTrue(ActivityStack.InstanceHolder.INSTANCE.activities.isEmpty());
        assertTrue(pages.heard.contains("close"));
        advanceUntil(() -> pages.requested("/v1/ad/unread-exit", "\"adId\":\"1006\""));
    }

    @Test
    public void closeWithoutPageConfigReportsAndClosesEverySdkPage() {
        // The stand-in's ad whose page config does not load.
        SpeechVoicePlayFirstActivity page = pages.open(SpeechVoicePlayFirstActivity.class, "res-no-page-config");
        waitForStep(page, SpeechLandingPage.class);
        // Only the close button is awaited here, because this case's page config never arrives.
        advanceUntil(() -> page.closeButton.getVisibility() == View.VISIBLE);
        assertNull(page.pageConfig);
        // Without a page config, the first close skips both the guide replay and the exit dialog
        // and takes the give-up path at once.
        click(page.closeButton);
        assertTrue(page.isFinishing());
        assertTrue(ActivityStack.InstanceHolder.INSTANCE.activities.isEmpty());
        assertFalse(ShadowDialog.getLatestDialog() instanceof NoviceExitDialog);
        assertTrue(pages.heard.contains("close"));
        advanceUntil(() -> pages.requested("/v1/ad/unread-exit", "\"adId\":\"1012\""));
    }

    @Test
    public void microphoneDialogAsksAndTheAnswerIsReportedAndAFinalNoOpensTheSettings() {
        SpeechVoicePlayFirstActivity page = readingStep();
        // The microphone was never granted in this test, so pressing shows the permission dialog
        // first.
        press(page);
        MicPermissionDialog dialog = (MicPermissionDialog) ShadowDialog.getLatestDialog();
        assertEquals("需要麦克风权限", dialog.titleView.getText().toString());
        click(dialog.confirmView);
        assertFalse(dialog.isShowing());
        ShadowActivity.PermissionsRequest asked = shadowOf(page).getLastRequestedPermission();
        // Request code 1 is the code onRequestPermissionsResult is then called with.
        assertEquals(1, asked.requestCode);
        assertEquals(Manifest.permission.RECORD_AUDIO, asked.requestedPermissions[0]);
        // Drains any activity started so far, so the next read sees only what the denial starts.
        shadowOf(page).getNextStartedActivity();

        // Denied, and the system will not ask again.
        page.onRequestPermissionsResult(1, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        // A denial is reported with status 0 and then opens this app's details page in the system
        // settings.
        advanceUntil(() -> pages.requested("/v1/user/allow-mic-status", "\"status\":0"));
        Intent settings = shadowOf(page).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + page.getPackageName(), settings.getDataString());

        // The permission is granted on the shadow before the grant result arrives, so the page's
        // own check agrees with the result.
        grantMicrophone();
        page.onRequestPermissionsResult(1, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        advanceUntil(() -> pages.requested("/v1/user/allow-mic-status", "\"status\":1"));
        // A grant reports status 1 and starts no activity.
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void mutedVolumeAsksToRaiseItAndRaisingSetsItForTheIntroThenPutsItBack() {
        // Volume 0 makes the page ask to raise it before the intro plays.
        ReadingPages.setVolume(0f);
        SpeechVoicePlayFirstActivity page = pages.open(SpeechVoicePlayFirstActivity.class, "res-play-first");
        // The dialog's texts come with the page config: let it arrive before the page's clock runs.
        StandIns.waitUntil(() -> page.pageConfig != null);
        waitForStep(page, AnswerSuccessLayout.class);
        MicPermissionDialog dialog = (MicPermissionDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("音量太小", dialog.titleView.getText().toString());

        // Plain performClick, so the raised volume is checked before the clock advances.
        dialog.confirmView.performClick();
        assertFalse(dialog.isShowing());
        // The stand-in's clientVolumeRate is 30 (% of the maximum).
        assertEquals((int) (ReadingPages.maxVolume() * 0.3f), ReadingPages.volume());
        waitForStep(page, SpeechLandingPage.class);
        // When the intro ends, the volume is put back to its muted 0.
        assertEquals(0, ReadingPages.volume());
    }

    @Test
    public void silentRingerWithAPageConfigWithoutVolumeSettingsPlaysTheIntro() {
        ((AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE))
                .setRingerMode(AudioManager.RINGER_MODE_SILENT);
        // A silent ringer with no volumeAdjusting in the config does not hold the page back: it
        // still reaches the landing step.
        SpeechVoicePlayFirstActivity page = pages.open(SpeechVoicePlayFirstActivity.class, "res-no-volume-config");
        waitForStep(page, SpeechLandingPage.class);
        assertTrue(page.pageConfig != null && page.pageConfig.volumeAdjusting == null);
    }

    /** Leaves what a finished download of the ad's app leaves: the apk and the downloader's record. */
    private static void downloadedBefore(String adId, String logId) throws IOException {
        AppInstallManager app = AppInstallManager.getInstance(RuntimeEnvironment.getApplication(), adId, logId, "com.example.demoapp");
        // An empty file is enough; it is created at the path the manager's downloader gives for
        // its file name.
        File apk = new File(app.downloader.getApkPath(app.getFileName()));
        apk.getParentFile().mkdirs();
        apk.createNewFile();
        // Records the apk in the downloader's preferences, keyed by the md5 of its path.
        app.downloader.prefs.edit().putInt(Md5Util.md5(apk.getPath()), 7).commit();
        // An empty marker file under filedownloader in FileDownloader's app files dir, which the
        // javadoc counts among what a finished download leaves.
        File converted = new File(FileDownloadHelper.getAppContext().getFilesDir(), "filedownloader/.old_file_converted");
        converted.getParentFile().mkdirs();
        converted.createNewFile();
    }

    @Test
    public void retryInstallPromptShowsAtOpenForTiming1() throws IOException {
        // The ids must be those of the ad in the case opened below, or no finished download is
        // found for it.
        downloadedBefore("1011", "900011");
        SpeechVoicePlayFirstActivity page = pages.open(SpeechVoicePlayFirstActivity.class, "res-play-first-install-at-open");
        advanceUntil(() -> ShadowDialog.getLatestDialog() instanceof RetryInstallDialog);
        // Timing 1 shows the dialog at open, before the landing step is reached.
        assertFalse(step(page) instanceof SpeechLandingPage);
        assertEquals("先听重装演示", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.xlx_voice_dialog_app_name_tv)).getText().toString());
    }

    @Test
    public void retryInstallPromptShowsAfterTheIntroForTiming2() throws IOException {
        downloadedBefore("1006", "900006");
        SpeechVoicePlayFirstActivity page = pages.open(SpeechVoicePlayFirstActivity.class, "res-play-first");
        // Timing 2 shows nothing at open; the dialog appears only once the intro has ended.
        assertFalse(ShadowDialog.getLatestDialog() instanceof RetryInstallDialog);
        waitForStep(page, SpeechLandingPage.class);
        RetryInstallDialog dialog = (RetryInstallDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("先听演示", ((TextView) dialog.findViewById(R.id.xlx_voice_dialog_app_name_tv)).getText().toString());
    }
}
