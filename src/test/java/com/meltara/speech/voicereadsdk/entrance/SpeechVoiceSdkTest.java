package com.meltara.speech.voicereadsdk.entrance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import com.meltara.speech.adserver.AdServer;
import com.meltara.speech.analytics.EventReporter;
import com.meltara.speech.dialog.LoadingDialog;
import com.meltara.speech.testing.StandIns;
import com.meltara.speech.voicereadsdk.bean.AdSlot;
import com.meltara.speech.voicereadsdk.bean.VoiceConfig;
import com.meltara.speech.voicereadsdk.bean.resp.SingleAdDetailResult;
import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoiceMallActivity;
import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoiceReadFirstActivity;
import com.meltara.speech.voicereadsdk.utils.IVoiceImageLoad;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SpeechVoiceSdkTest {
    private AdServer server;
    private Activity host;
    private final List<String> heard = new ArrayList<>();

    /**
     * Appends to heard what the SDK reports, such as "error 40001"; on success nothing is added.
     */
    private final VoiceAdListener listener = StandIns.listener(heard);

    @Before
    public void setUp() {
        server = StandIns.adServer();
        host = Robolectric.buildActivity(Activity.class).setup().get();
        SpeechVoiceSdk.getAdManger().init(host, config("demo-secret"));
    }

    /**
     * The secret is a parameter so a test can replace the config with a wrong one through
     * uploadAdConfig.
     */
    private static VoiceConfig config(String secret) {
        return new VoiceConfig.Builder().appId("demo-app").appSecret(secret)
                .showToast(true).showLoadingView(true).build();
    }

    private static AdSlot slot(String resourceId) {
        return new AdSlot.Builder().mediaUserId("user-1").resourceId(resourceId).build();
    }

    private Intent nextPage() {
        // Returns once a page has started or the listener has heard something; after an error
        // there is no started intent, so null is returned.
        StandIns.waitUntil(() -> shadowOf(host).peekNextStartedActivity() != null || !heard.isEmpty());
        return shadowOf(host).getNextStartedActivity();
    }

    @Test
    public void loadVoiceAdLogsInFetchesTheAdAndOpensItsPage() {
        SpeechVoiceSdk.getAdManger().loadVoiceAd(host, slot("res-read-first"), listener);
        // With showLoadingView on, the loading dialog is already showing when loadVoiceAd returns.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());

        Intent page = nextPage();
        assertEquals(SpeechVoiceReadFirstActivity.class.getName(), page.getComponent().getClassName());
        SingleAdDetailResult detail = page.getParcelableExtra("data");
        assertEquals("1005", detail.adId);
        assertFalse(loading.isShowing());
        // Once dismissed, the dialog no longer holds the host in the cache.
        assertFalse(LoadingDialog.instances.containsKey(host));
        assertTrue(heard.isEmpty());
        assertTrue(server.requests().stream().anyMatch(r -> r[0].equals("/v1/user/login")));
    }

    /** The device ids the login of one loadVoiceAd sent. */
    private String loginDeviceIds() throws Exception {
        // Logins are counted first, so skip(logins) finds the login this call sent; each
        // loadVoiceAd sends a new one.
        int logins = (int) server.requests().stream().filter(r -> r[0].equals("/v1/user/login")).count();
        SpeechVoiceSdk.getAdManger().loadVoiceAd(host, slot("res-read-first"), listener);
        nextPage();
        String[] login = server.requests().stream().filter(r -> r[0].equals("/v1/user/login")).skip(logins)
                .findFirst().get();
        return new JSONObject(login[1]).getString("deviceIdentity");
    }

    @Test
    public void theLoginSendsTheIdsOfEachSimSlot() throws Exception {
        shadowOf(host.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // The ids are set per slot; with ids in slots 0 and 1 the login joins them with a comma in
        // slot order.
        ShadowTelephonyManager phone = shadowOf((TelephonyManager) host.getSystemService(Context.TELEPHONY_SERVICE));
        // One SIM: slot 1 has no id.
        phone.setDeviceId("860000000000001");
        phone.setImei(0, "860000000000001");
        phone.setDeviceId(0, "860000000000001");
        assertEquals("860000000000001", loginDeviceIds());
        // Two SIMs, in slots 0 and 1.
        phone.setImei(1, "860000000000002");
        phone.setDeviceId(1, "860000000000002");
        assertEquals("860000000000001,860000000000002", loginDeviceIds());
    }

    @Test
    public void aWrongSecretEndsInAToastAndTheServersCode() {
        // uploadAdConfig replaces the config set in setUp, so this load uses the wrong secret.
        SpeechVoiceSdk.getAdManger().uploadAdConfig(config("wrong-secret"));
        SpeechVoiceSdk.getAdManger().loadVoiceAd(host, slot("res-read-first"), listener);
        Dialog loading = ShadowDialog.getLatestDialog();

        StandIns.waitUntil(() -> !heard.isEmpty());
        // The server's code reaches the listener, its message becomes the toast, the dialog is
        // dismissed and no page opens.
        assertEquals("error 40001", heard.get(0));
        assertEquals("app id or secret wrong", ShadowToast.getTextOfLatestToast());
        assertFalse(loading.isShowing());
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void anUnknownResourceEndsInTheServersCode() {
        // An unknown resource id ends in code 10001 and no page.
        SpeechVoiceSdk.getAdManger().loadVoiceAd(host, slot("res-none"), listener);
        StandIns.waitUntil(() -> !heard.isEmpty());
        assertEquals("error 10001", heard.get(0));
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void ensureInitReadsTheKeysFromTheManifest() {
        // The config is cleared so ensureInit has to take the id and secret from the application's
        // metadata.
        SpeechVoiceSdk.getAdManger().uploadAdConfig(null);
        Bundle metaData = new Bundle();
        metaData.putString("xlx_app_id", "demo-app");
        metaData.putString("xlx_app_secret", "demo-secret");
        // The metadata is set on the package info held by Robolectric's package manager, where
        // ensureInit can read it.
        shadowOf(host.getPackageManager()).getInternalMutablePackageInfo(host.getPackageName())
                .applicationInfo.metaData = metaData;

        SpeechVoiceSdk.getAdManger().ensureInit(host);
        assertEquals("demo-app", SpeechVoiceSdk.getAdManger().getVoiceConfig().getAppId());
        assertEquals("demo-secret", SpeechVoiceSdk.getAdManger().getVoiceConfig().getAppSecret());
    }

    @Test
    public void getAdByIdOpensTheAdAskedFor() {
        SpeechVoiceSdk.getAdManger().loadVoiceAd(host, slot("res-read-first"), listener);
        // A first load runs before getAdById; asking for ad "1003" then opens the mall page.
        nextPage();
        SpeechVoiceSdk.getAdManger().getAdById(host, slot("res-read-first"), "1003", "1");
        Intent page = nextPage();
        assertEquals(SpeechVoiceMallActivity.class.getName(), page.getComponent().getClassName());
    }

    @Test
    public void checkAdStatusTellsWhetherAnAdExists() {
        List<String> answers = new ArrayList<>();
        CheckAdStatusListener statusListener = new CheckAdStatusListener() {
            @Override
            public void onVerifySuccess() {
                answers.add("ok");
            }

            @Override
            public void onError(int code) {
                answers.add("error " + code);
            }
        };
        // Each call is awaited before the next, so the answers arrive in order: "ok" for
        // res-video, then 10001 for res-none.
        SpeechVoiceSdk.getAdManger().checkAdStatus(host, slot("res-video"), statusListener);
        StandIns.waitUntil(() -> answers.size() == 1);
        SpeechVoiceSdk.getAdManger().checkAdStatus(host, slot("res-none"), statusListener);
        StandIns.waitUntil(() -> answers.size() == 2);
        assertEquals("ok", answers.get(0));
        assertEquals("error 10001", answers.get(1));
    }

    @Test
    public void eventReportsReachTheBehaviourEndpoint() {
        // An ad is loaded first, then the report must reach the behaviour endpoint with the event
        // name in its body.
        SpeechVoiceSdk.getAdManger().loadVoiceAd(host, slot("res-video"), listener);
        nextPage();
        EventReporter.report("reading_page_view");
        StandIns.waitUntil(() -> server.requests().stream().anyMatch(r ->
                r[0].equals("/v1/behavior/event-report") && r[1].contains("reading_page_view")));
    }
    @Test
    public void thePagesLoadTheirImagesThroughTheHostsLoader() {
        List<String> loaded = new ArrayList<>();
        // The proxy records the second argument of every loader call, whatever the method; the
        // test expects the ad's icon URL among them.
        SpeechVoiceSdk.getAdManger().setImageLoad((IVoiceImageLoad) Proxy.newProxyInstance(
                IVoiceImageLoad.class.getClassLoader(), new Class<?>[]{IVoiceImageLoad.class},
                (proxy, method, args) -> loaded.add(String.valueOf(args[1]))));
        try {
            SpeechVoiceSdk.getAdManger().loadVoiceAd(host, slot("res-read-first"), listener);
            Intent page = nextPage();
            SingleAdDetailResult detail = page.getParcelableExtra("data");
            // The page is built, run through its lifecycle and destroyed; its images are requested
            // while it is set up.
            Robolectric.buildActivity(SpeechVoiceReadFirstActivity.class, page).setup().pause().stop().destroy();
            assertTrue(loaded.contains(detail.iconUrl));
        } finally {
            // Reset in finally so the proxy does not stay set for later tests.
            SpeechVoiceSdk.getAdManger().setImageLoad(null);
        }
    }
}
