/*
 * Gathers device identifiers through static helpers. getImei joins getDeviceId() and getImei(0)
 * and getImei(1), then collectDeviceIds adds getDeviceId(0) and getDeviceId(1), into one
 * comma-separated string. getOaid asks OAIDFactory once and caches the answer, and getUuid caches
 * what UuidStore returns. Both caches are volatile fields filled under the class lock.
 */
package com.meltara.speech.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.meltara.speech.voicereadsdk.oaid.IGetter;
import com.meltara.speech.voicereadsdk.oaid.impl.OAIDFactory;

import java.lang.reflect.Method;

public class DeviceIdUtils {

    @SuppressLint("MissingPermission")
    public static String getImei(Context context) {
        try {
            StringBuilder deviceIds = new StringBuilder();
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            Class<?> clazz = tm.getClass();
            Method getImei = clazz.getMethod("getImei", int.class);
            String deviceId = tm.getDeviceId();
            String imei0 = (String) getImei.invoke(tm, 0);
            String imei1 = (String) getImei.invoke(tm, 1);
            // A null getDeviceId() leaves the list starting empty, so the first appended ID then
            // begins with a comma, e.g. ",B".
            deviceIds.append(deviceId != null ? deviceId : "");
            // An ID is appended only when the slot has one and its text is not already in the
            // list, which keeps the comma-separated list free of repeats.
            if (imei0 != null && !deviceIds.toString().contains(imei0)) {
                deviceIds.append(",").append(imei0);
            }
            if (imei1 != null && !deviceIds.toString().contains(imei1)) {
                deviceIds.append(",").append(imei1);
            }
            return collectDeviceIds(deviceIds, context);
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * Appends to the builder it is given and returns its text. Any exception returns "" and drops
     * the IDs collected so far.
     */
    public static String collectDeviceIds(StringBuilder deviceIds, Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            Class clazz = tm.getClass();
            // Slots 0 and 1 of getDeviceId(int) are appended after the IMEIs, with the same
            // checks.
            Method getDeviceId = clazz.getMethod("getDeviceId", int.class);
            String imei0 = (String) getDeviceId.invoke(tm, 0);
            String imei1 = (String) getDeviceId.invoke(tm, 1);
            if (imei0 != null && !deviceIds.toString().contains(imei0)) {
                deviceIds.append(",").append(imei0);
            }
            if (imei1 != null && !deviceIds.toString().contains(imei1)) {
                deviceIds.append(",").append(imei1);
            }
            return deviceIds.toString();
        } catch (Exception e) {
        }
        return "";
    }

    public static volatile String oaid;

    public static String getOaid(Context context) {
        if (null == oaid) {
            synchronized (DeviceIdUtils.class) {
                if (null == oaid) {
                        // The result is stored only from onOAIDGetComplete, and an error leaves
                        // oaid unchanged.
                        OAIDFactory.create(context).doGet(new IGetter() {
                            @Override
                            public void onOAIDGetComplete(String result) {
                                Log.i("MyLogger", "onOAIDGetComplete: " + result);
                                oaid = result;
                            }

                            @Override
                            public void onOAIDGetError(Exception error) {
                                //getOAID error
                            }
                        });
                }
            }
        }
        // If no result has been set by now, oaid becomes "", which is non-null, so later calls
        // skip doGet. A later onOAIDGetComplete can still replace the value.
        if (null == oaid) {
            oaid = "";
        }
        return oaid;
    }

    public static volatile String uuid;
    public static String getUuid(Context context) {
        // Unlike getOaid, the check is isEmpty, so an empty uuid from UuidStore makes the next
        // call try again.
        if (TextUtils.isEmpty(uuid)) {
            synchronized (DeviceIdUtils.class) {
                if (TextUtils.isEmpty(uuid)) {
                    uuid = UuidStore.getMinorUuid(context);
                }
            }
        }
        return uuid;
    }

}
