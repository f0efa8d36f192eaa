/*
 * Reports whether a permission is currently granted, checked against the context taken from the
 * SDK's ad manager.
 */
package com.meltara.speech.util;

import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;

import com.meltara.speech.voicereadsdk.entrance.SpeechVoiceSdk;

public class PermissionChecker {
    public static boolean hasPermission(@NonNull String permissionName) {
        return (ContextCompat.checkSelfPermission(SpeechVoiceSdk.getAdManger().getContext(), permissionName) == PackageManager.PERMISSION_GRANTED);
    }
}
