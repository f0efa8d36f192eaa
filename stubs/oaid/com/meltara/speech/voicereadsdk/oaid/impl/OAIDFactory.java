/*
 * Stand-in of the phone makers' OAID services, written for this project: those are device
 * services that no registry serves, so this file gives the SDK the one member it calls.
 */
package com.meltara.speech.voicereadsdk.oaid.impl;

import android.content.Context;

import com.meltara.speech.voicereadsdk.oaid.IGetter;
import com.meltara.speech.voicereadsdk.oaid.IOAID;

/**
 * Picks the OAID provider for this device. No vendor provider is bundled, so the provider it
 * returns always reports that the OAID is not supported.
 */
public class OAIDFactory {

    public static IOAID create(Context context) {
        return new IOAID() {
            @Override
            public void doGet(IGetter getter) {
                getter.onOAIDGetError(new UnsupportedOperationException("OAID is not supported on this device"));
            }
        };
    }
}
