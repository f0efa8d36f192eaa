/*
 * Builds the form fields that every request carries: fixed app version values, device brand and
 * model, the OS release, and the payload serialized as one JSON string.
 */
package com.meltara.speech.network;

import android.os.Build;

import com.meltara.speech.util.GsonHolder;

import java.util.LinkedHashMap;

public class RequestParams extends LinkedHashMap<String, Object> {

    public static RequestParams buildParams(Object data) {
        RequestParams params = new RequestParams();
        params.put("appVersion", "4.2.0.0");
        params.put("versionCode", 20211213);
        params.put("phoneName", Build.BRAND + " " + Build.MODEL);
        params.put("phoneVersion", Build.VERSION.RELEASE);
        // A null payload is sent as an empty data field rather than as JSON null.
        params.put("data", data == null ? "" : GsonHolder.gson.toJson(data));
        return params;
    }
}
