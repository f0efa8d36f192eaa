/*
 * Gathers device, permission and app details, sends them as the login request, and on success
 * stores the returned session values in AppPrefs before handing the result to the caller. login
 * takes the app id and secret from the SDK voice config and the media user id and resource id from
 * the ad slot. It builds LoginParams, wraps them with RequestParams.buildParams and enqueues the
 * request on the shared LogClient service. Errors pass to the caller's callback unchanged, and
 * getDigitalSign supplies the signature hash.
 */
package com.meltara.speech.common;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Build;
import android.provider.Settings;
import android.view.WindowManager;

import com.meltara.speech.analytics.LogClient;
import com.meltara.speech.network.ApiError;
import com.meltara.speech.network.RequestParams;
import com.meltara.speech.network.ResultCallback;
import com.meltara.speech.util.AppPrefs;
import com.meltara.speech.util.DeviceIdUtils;
import com.meltara.speech.util.PermissionChecker;
import com.meltara.speech.util.VoiceLogger;
import com.meltara.speech.voicereadsdk.bean.AdSlot;
import com.meltara.speech.voicereadsdk.bean.VoiceConfig;
import com.meltara.speech.voicereadsdk.bean.req.LoginParams;
import com.meltara.speech.voicereadsdk.bean.resp.LoginResult;
import com.meltara.speech.voicereadsdk.entrance.SpeechVoiceSdk;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

public class LoginRequester {

    public void login(Context context, AdSlot adSlot, final ResultCallback<LoginResult> callback) {
        VoiceConfig config = SpeechVoiceSdk.getAdManger().getVoiceConfig();
        // Each permission is sent as a flag, 1 when granted and 0 otherwise.
        int micRecorder = PermissionChecker.hasPermission(Manifest.permission.RECORD_AUDIO) ? 1 : 0;
        int readPhoneState = PermissionChecker.hasPermission(Manifest.permission.READ_PHONE_STATE) ? 1 : 0;
        int writeSdCard = PermissionChecker.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) ? 1 : 0;
        // Stays empty if the package lookup or the hashing fails, so login still goes ahead
        // without a signature.
        String sign = "";
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            sign = getDigitalSign(packageInfo.signatures[0].toByteArray(), "SHA1");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }

        String androidId = Settings.System.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        String imei = "";
        // The IMEI is read only when READ_PHONE_STATE is granted; otherwise, or if reading throws,
        // it is sent empty.
        if (readPhoneState == 1) {
            try {
                imei = DeviceIdUtils.getImei(context);
            } catch (Throwable t) {
                // IMEI stays empty when it cannot be read
            }
        }
        // These are read whatever permissions are granted, unlike the IMEI.
        String oaid = DeviceIdUtils.getOaid(context);
        String uuid = DeviceIdUtils.getUuid(context);

        int screenWidth;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {
            // -1 marks a dimension that could not be measured because no WindowManager was
            // returned.
            screenWidth = -1;
        } else {
            Point point = new Point();
            // From API 17 the real size covers the full display including system bars; older
            // versions give only the area available to the app.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                windowManager.getDefaultDisplay().getRealSize(point);
            } else {
                windowManager.getDefaultDisplay().getSize(point);
            }
            screenWidth = point.x;
        }
        int screenHeight;
        // Height is measured the same way through a second lookup, so a 1080x2340 display held in
        // portrait gives 1080 and 2340.
        WindowManager heightWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (heightWindowManager == null) {
            screenHeight = -1;
        } else {
            Point point = new Point();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                heightWindowManager.getDefaultDisplay().getRealSize(point);
            } else {
                heightWindowManager.getDefaultDisplay().getSize(point);
            }
            screenHeight = point.y;
        }

        // The argument order must match the LoginParams constructor, because neighbouring
        // parameters share types and a swap would still compile.
        LoginParams loginParams = new LoginParams(
                imei,
                oaid,
                config.getAppId(),
                config.getAppSecret(),
                adSlot.getMediaUserId(),
                writeSdCard,
                readPhoneState,
                micRecorder,
                uuid,
                androidId,
                adSlot.getResourceId(),
                Build.MODEL,
                Build.BRAND,
                screenWidth,
                screenHeight,
                Build.VERSION.RELEASE,
                context.getPackageName(),
                sign);

        VoiceLogger.log("login:" + loginParams.toString());
        LogClient.SingletonHolder.instance.service.login(RequestParams.buildParams(loginParams))
                .enqueue(new ResultCallback<LoginResult>() {

            @Override
            public void onError(ApiError error) {
                callback.onError(error);
            }


            @Override
            public void onSuccess(LoginResult result) {
                // apply updates the in-memory preferences at once and writes to disk later, so the
                // caller's onSuccess can already read these keys.
                AppPrefs.getPrefs().edit()
                        .putString("speech_token", result.getToken())
                        .putBoolean("speech_is_new_user", result.isNewUser())
                        .putString("speech_track_id", result.getTrackId())
                        .putString("channel_app_name", result.getResourceName())
                        .putString("channel_app_logo", result.getResourceLogo())
                        .apply();
                callback.onSuccess(result);
            }
        });
    }

    /**
     * Upper-case hex digest of the certificate, bytes separated by colons.
     */
    private String getDigitalSign(byte[] input, String algorithm) {
        try {
            MessageDigest md = MessageDigest.getInstance(algorithm);
            byte[] digest = md.digest(input);
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < digest.length; i++) {
                // Masking with 0xFF maps negative bytes to 0-255, so byte -1 becomes FF rather
                // than FFFFFFFF, and a single digit such as A gets a leading 0.
                String appendString = Integer.toHexString(0xFF & digest[i])
                        .toUpperCase(Locale.US);
                if (appendString.length() == 1) hexString.append("0");
                hexString.append(appendString);
                hexString.append(":");
            }
            String result = hexString.toString();
            // This drops the trailing colon, so bytes 0x0A and 0xFF give 0A:FF: and then 0A:FF; a
            // 20-byte SHA1 digest gives 59 characters.
            return result.substring(0, result.length() - 1);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Reached only when the algorithm is unavailable, and login then sends an empty signature.
        return "";
    }
}
