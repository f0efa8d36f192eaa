/*
 * Checks what the read-first page does when its ad's app was downloaded before but is not
 * installed. Each test goes through openAfterADownload: it downloads the app through
 * AppInstallManager, waits for the download-end notice, opens the page, then waits for the page's
 * install-again request. The three resource ids lead to a dialog, a direct installer launch, or a
 * card. Every path must end in an ACTION_VIEW intent for a package archive. The page controller is
 * kept in a field so tearDown can destroy it.
 */
package com.meltara.speech.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.meltara.speech.testing.Downloads;
import com.meltara.speech.testing.StandIns;
import com.meltara.speech.voicereadsdk.R;
import com.meltara.speech.voicereadsdk.bean.resp.SingleAdDetailResult;
import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoiceReadFirstActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The ad's app was downloaded before and is not installed: opening its page offers to install it. */
@RunWith(RobolectricTestRunner.class)
public class RetryInstallDialogTest {
    private Application app;
    private Activity host;
    private ActivityController<SpeechVoiceReadFirstActivity> page;

    @Before
    public void setUp() {
        StandIns.adServer();
        app = RuntimeEnvironment.getApplication();
        host = Downloads.host();
        // The package manager is made to report that this app may request package installs, since
        // every test expects the installer intent to start.
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
    }

    /** Downloads the ad's app, then opens the ad's page, which asks /v1/ad/install-again. */
    private SpeechVoiceReadFirstActivity openAfterADownload(String resourceId) {
        Intent pageIntent = Downloads.loadAd(host, resourceId);
        SingleAdDetailResult ad = pageIntent.getParcelableExtra("data");
        AppInstallManager manager = AppInstallManager.getInstance(host, ad.adId, ad.logId, ad.packageName);
        // The listener is added before handleClick so it is registered when the download begins;
        // the empty string and null are passed as they stand.
        manager.addListener(new DownloadTextListener(host, new TextView(host), manager, "", null, ad));
        manager.handleClick(ad, false);
        // Blocks until the server has seen exactly one download-end notice, so the download is
        // over before the page opens.
        Downloads.waitUntil(() -> Downloads.count("/v1/ad/notify-download-end") == 1);
        // Drops any activity started during the download, so assertInstallerOpened only sees
        // intents the page itself started.
        shadowOf(app).clearNextStartedActivities();
        page = Robolectric.buildActivity(SpeechVoiceReadFirstActivity.class, pageIntent).setup();
        // The page asks the server about the retry once it is set up; the tests act only after
        // that request arrives.
        Downloads.waitUntil(() -> Downloads.count("/v1/ad/install-again") == 1);
        return page.get();
    }

    @After
    public void tearDown() {
        // Every test calls openAfterADownload, which sets page; a test that skipped it would make
        // this line throw on null.
        page.pause().stop().destroy();
    }

    private void assertInstallerOpened() {
        // The installer may be started after a delay, so this waits for the next started activity
        // before taking it.
        Downloads.waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent installer = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
    }

    @Test
    public void showType1OffersADialogWhoseButtonInstalls() {
        openAfterADownload("res-read-first");
        // The dialog appears after the install-again answer, so this waits until the latest dialog
        // is a RetryInstallDialog.
        Downloads.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof com.meltara.speech.dialog.RetryInstallDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.xlx_voice_dialog_action_button).performClick();
        assertInstallerOpened();
        // Clicking the action button both opens the installer and dismisses the dialog.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void showType2OpensTheSystemInstaller() {
        // With this resource no dialog or card is expected; the installer starts by itself.
        openAfterADownload("res-retry-installer");
        assertInstallerOpened();
    }

    @Test
    public void showType3PutsACardOnTopWhoseButtonInstalls() {
        SpeechVoiceReadFirstActivity page = openAfterADownload("res-retry-card");
        // The card is added to the page's decor view after the server answers, so this waits for
        // its install view to exist.
        Downloads.waitUntil(() -> page.getWindow().getDecorView().findViewById(R.id.xlx_voice_tv_install) != null);
        View install = page.getWindow().getDecorView().findViewById(R.id.xlx_voice_tv_install);
        install.performClick();
        assertInstallerOpened();
    }
}
