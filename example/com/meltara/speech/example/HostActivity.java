/*
 * Shows the host side of the SDK on one screen. onCreate builds a VoiceConfig from the launch
 * intent's appId and appSecret and hands it to the ad manager's init. It then builds an AdSlot for
 * the intent's resourceId and asks the same manager for a voice ad. The listener passed with that
 * request only prints each call and its argument, so the printed lines show what the SDK reported
 * and in which order.
 */
package com.meltara.speech.example;

import android.app.Activity;
import android.os.Bundle;

import com.meltara.speech.voicereadsdk.bean.AdSlot;
import com.meltara.speech.voicereadsdk.bean.VoiceConfig;
import com.meltara.speech.voicereadsdk.entrance.SpeechVoiceSdk;
import com.meltara.speech.voicereadsdk.entrance.VoiceAdListener;

/**
 * The host's part: init the SDK, then load a voice ad for one resource and log what the listener
 * hears.
 */
public class HostActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getStringExtra returns null for a missing extra, and that null goes into the builder
        // unchanged.
        VoiceConfig config = new VoiceConfig.Builder()
                .appId(getIntent().getStringExtra("appId"))
                .appSecret(getIntent().getStringExtra("appSecret"))
                .showToast(true)
                .showLoadingView(true)
                .build();
        // init is called before loadVoiceAd, on the same manager that getAdManger returns both
        // times.
        SpeechVoiceSdk.getAdManger().init(this, config);
        AdSlot adSlot = new AdSlot.Builder()
                .mediaUserId("host-user")
                .resourceId(getIntent().getStringExtra("resourceId"))
                .build();
        SpeechVoiceSdk.getAdManger().loadVoiceAd(this, adSlot, new VoiceAdListener() {
            @Override
            public void onAdSuccess(String adId) {
                log("onAdSuccess(" + adId + ")");
            }

            @Override
            public void onAdError(int code) {
                log("onAdError(" + code + ")");
            }

            @Override
            public void onVoiceComplete(String extra) {
                log("onVoiceComplete(" + extra + ")");
            }

            @Override
            public void onAdClose() {
                log("onAdClose()");
            }

            @Override
            public void onAdShow() {
                log("onAdShow()");
            }
        });
    }

    /**
     * Prints to standard output with the prefix "listener: ", so an error code of 3 appears as
     * "listener: onAdError(3)".
     */
    private static void log(String call) {
        System.out.println("listener: " + call);
    }
}
