package com.meltara.speech.network2;

import android.Manifest;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.webkit.WebSettings;

import com.meltara.speech.voicereadsdk.entrance.SpeechVoiceSdk;
import com.meltara.speech.util.AppPrefs;
import com.meltara.speech.util.PermissionChecker;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 设置请求头的拦截器
 */
public class UserAgentInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        String accessToken = AppPrefs.getPrefs().getString("speech_token", "");

        // With no stored token, the Authorization header is still added, but with an empty value.
        String bearerToken = "";
        if (!TextUtils.isEmpty(accessToken)) {
            bearerToken = "Bearer " + accessToken;
        }

        Context context = SpeechVoiceSdk.getAdManger().getContext();
        Request.Builder requestBuilder = chain.request().newBuilder();
        String userAgent = WebSettings.getDefaultUserAgent(context);

        // The default user agent is blanked if empty, so the suffixes below always start with a
        // space.
        if (TextUtils.isEmpty(userAgent)){
            userAgent = "";
        }

        // Querying ConnectivityManager needs ACCESS_NETWORK_STATE, so without that permission the
        // type is reported as UNKNOWN rather than looked up.
        if (PermissionChecker.hasPermission(Manifest.permission.ACCESS_NETWORK_STATE)) {
            userAgent += " NetType/" + getNetworkType(context);
        } else {
            userAgent += " NetType/UNKNOWN";
        }
        userAgent += " SdkVersion/" + "4.2.0.0";

        // The existing User-Agent is removed before the new one is added, so the request carries
        // only the rebuilt value.
        requestBuilder.addHeader("Authorization", bearerToken)
                .removeHeader("User-Agent")
                .addHeader("User-Agent", userAgent);
        return chain.proceed(requestBuilder.build());
    }

    /**
     * Ethernet is checked separately and takes priority, so a connected ethernet link reports
     * ETHERNET whatever the active network is. Otherwise the active network decides: wifi, a
     * mobile generation taken from the subtype, NO when there is none, or UNKNOWN for any other
     * type.
     */
    public static String getNetworkType(Context context) {
        String NetworkType = "NO";
        boolean isEthernetConnected = isEthernetConnected(context);
        NetworkInfo networkInfo = getActiveNetworkInfo(context);
        if (isEthernetConnected) {
            NetworkType = "ETHERNET";
        } else {
            // A null or unavailable active network, including the case where no
            // ConnectivityManager exists, yields NO.
            if (null != networkInfo && networkInfo.isAvailable()) {
                if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    NetworkType = "WIFI";
                } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    int subType = networkInfo.getSubtype();
                    switch (subType) {
                        case TelephonyManager.NETWORK_TYPE_GPRS:
                        case TelephonyManager.NETWORK_TYPE_EDGE:
                        case TelephonyManager.NETWORK_TYPE_CDMA:
                        case TelephonyManager.NETWORK_TYPE_1xRTT:
                        case TelephonyManager.NETWORK_TYPE_IDEN:
                        case TelephonyManager.NETWORK_TYPE_GSM:
                            NetworkType = "2G";
                            break;
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                        case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        case TelephonyManager.NETWORK_TYPE_HSUPA:
                        case TelephonyManager.NETWORK_TYPE_HSPA:
                        case TelephonyManager.NETWORK_TYPE_EHRPD:
                        case TelephonyManager.NETWORK_TYPE_HSPAP:
                        case TelephonyManager.NETWORK_TYPE_UMTS:
                        case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                            NetworkType = "3G";
                            break;
                        // IWLAN is counted as 4G along with LTE.
                        case TelephonyManager.NETWORK_TYPE_LTE:
                        case TelephonyManager.NETWORK_TYPE_IWLAN:
                            NetworkType = "4G";
                            break;
                        case TelephonyManager.NETWORK_TYPE_NR:
                            NetworkType = "5G";
                            break;
                        // Subtype codes not listed above fall back to matching the subtype name,
                        // so TD-SCDMA, WCDMA and CDMA2000 still map to 3G.
                        default:
                            String subTypeName = networkInfo.getSubtypeName();
                            if (subTypeName.equalsIgnoreCase("TD-SCDMA")
                                    || subTypeName.equalsIgnoreCase("WCDMA")
                                    || subTypeName.equalsIgnoreCase("CDMA2000")) {
                                NetworkType = "3G";
                            } else {
                                NetworkType = "UNKNOWN";
                            }
                            break;
                    }
                } else {
                    // Active networks that are neither wifi nor mobile are reported as UNKNOWN,
                    // not NO.
                    NetworkType = "UNKNOWN";
                }
            } else {
                NetworkType = "NO";
            }
        }

        return NetworkType;
    }

    public static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public static boolean isEthernetConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_ETHERNET);
            if (info != null) {
                NetworkInfo.State state = info.getState();
                // A link that is still CONNECTING counts as ethernet-connected.
                return null != state && (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING);
            }
        }
        return false;
    }
}
