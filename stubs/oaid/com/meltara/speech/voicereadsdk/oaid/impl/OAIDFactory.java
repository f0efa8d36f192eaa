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
