/*
 * Singleton entry point for loading and showing voice ads. init stores the Context and config,
 * warms up device ids and creates the login requester. loadVoiceAd chains login, then an ad-detail
 * request, then gotoVoicePage, which picks one of six activities from fields of the result.
 * getAdById follows the same chain for a given ad id. checkAdStatus sends permission flags and
 * device ids and reports through its own listener. The loading dialog is dismissed when the detail
 * arrives and on any error in the chain.
 */
package com.meltara.speech.voicereadsdk.entrance;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;

import com.meltara.speech.analytics.EventReporter;
import com.meltara.speech.analytics.LogClient;
import com.meltara.speech.common.LoginRequester;
import com.meltara.speech.common.OverPageRequester;
import com.meltara.speech.dialog.LoadingDialog;
import com.meltara.speech.network.ApiError;
import com.meltara.speech.network.RequestParams;
import com.meltara.speech.network.ResultCallback;
import com.meltara.speech.util.DeviceIdUtils;
import com.meltara.speech.util.ImageLoaderProvider;
import com.meltara.speech.util.PermissionChecker;
import com.meltara.speech.util.ToastUtil;
import com.meltara.speech.util.VoiceLogger;
import com.meltara.speech.voicereadsdk.bean.AdSlot;
import com.meltara.speech.voicereadsdk.bean.VoiceConfig;
import com.meltara.speech.voicereadsdk.bean.req.AdDetailParams;
import com.meltara.speech.voicereadsdk.bean.req.AdStatusParams;
import com.meltara.speech.voicereadsdk.bean.resp.AdStatus;
import com.meltara.speech.voicereadsdk.bean.resp.LoginResult;
import com.meltara.speech.voicereadsdk.bean.resp.SingleAdDetailResult;
import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoiceMallActivity;
import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoicePlayFirstActivity;
import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoiceQuestionFullIntroduceActivity;
import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoiceQuestionIntroduceActivity;
import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoiceReadFirstActivity;
import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoiceVideoActivity;
import com.meltara.speech.voicereadsdk.utils.IVoiceImageLoad;

import java.util.HashMap;
import java.util.Objects;

public class SpeechVoiceManager {

    /**
     * Shared by every caller of the singleton; each is replaced wholesale by the setters and load
     * calls below.
     */
    private Context mContext;
    private OverPageRequester mOverPageRequester;
    private LoginRequester mLoginRequester;
    private VoiceAdListener mVoiceAdListener;
    private AdSlot mAdSlot;
    private VoiceConfig mVoiceConfig;

    private SpeechVoiceManager() {
    }

    /**
     * The holder class is initialized on first access, and the JVM makes that initialization
     * thread-safe, so every caller gets the same instance.
     */
    public static SpeechVoiceManager getVoiceManager() {
        return SingletonHolder.instance;
    }

    public static class SingletonHolder {
        private static final SpeechVoiceManager instance = new SpeechVoiceManager();

        private SingletonHolder() {
        }
    }

    /**
     * init accelerates the loading time
     */
    public void init(Context context, VoiceConfig voiceConfig) {
        // Each call replaces the stored context and config and creates new requester objects,
        // dropping the old ones.
        mContext = context;
        mVoiceConfig = voiceConfig;
        //init deviceId, speed up response
        DeviceIdUtils.getOaid(mContext);
        DeviceIdUtils.getUuid(mContext);
        mOverPageRequester = new OverPageRequester();
        mLoginRequester = new LoginRequester();
    }

    /**
     * Does nothing while a config with a non-empty app id and secret is stored. Otherwise it
     * builds a config from the app's manifest meta-data and runs init, which also replaces the
     * stored context with the one given here.
     */
    public void ensureInit(Context context) {
        if (mVoiceConfig == null || TextUtils.isEmpty(mVoiceConfig.getAppId())
                || TextUtils.isEmpty(mVoiceConfig.getAppSecret())) {
            try {
                ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                        PackageManager.GET_META_DATA);
                // Values come from the xlx_app_id and xlx_app_secret meta-data keys. Non-text
                // values are converted to text; a missing key or meta-data gives null, so a later
                // call reads them again.
                Bundle metaData = applicationInfo.metaData == null ? Bundle.EMPTY : applicationInfo.metaData;
                String appId = Objects.toString(metaData.get("xlx_app_id"), null);
                String appSecret = Objects.toString(metaData.get("xlx_app_secret"), null);

                mVoiceConfig = new VoiceConfig.Builder()
                        .appId(appId)
                        .appSecret(appSecret)
                        .build();
                init(context, mVoiceConfig);
            } catch (PackageManager.NameNotFoundException e) {
                // If the package cannot be found, nothing is stored and the manager stays
                // uninitialized.
                e.printStackTrace();
            }
        }
    }

    /**
     * Keeps the first context stored; a later call never replaces it.
     */
    public void ensureContext(Context context) {
        if (mContext == null) {
            mContext = context;
        }
    }

    /**
     * The lock only orders writers that also lock IVoiceImageLoad.class; readers of
     * ImageLoaderProvider.imageLoader are not covered by it here.
     */
    public void setImageLoad(IVoiceImageLoad voiceImageLoad) {
        synchronized (IVoiceImageLoad.class) {
            ImageLoaderProvider.imageLoader = voiceImageLoad;
        }
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * Swaps only the config; the requesters created by init are kept.
     */
    public void uploadAdConfig(VoiceConfig voiceConfig) {
        mVoiceConfig = voiceConfig;
    }

    public VoiceConfig getVoiceConfig() {
        return mVoiceConfig;
    }

    /**
     * Returns the slot from the last loadVoiceAd call, or a default slot built and stored on first
     * access.
     */
    public AdSlot getAdSlot() {
        if (mAdSlot == null) {
            mAdSlot = new AdSlot.Builder().build();
        }
        return mAdSlot;
    }

    /**
     * The loading dialog is shown only when a config exists and asks for it. The slot and listener
     * are overwritten on each call, so only the latest listener is told of errors.
     */
    public void loadVoiceAd(Context context, AdSlot adSlot, VoiceAdListener listener) {
        if (mVoiceConfig != null && mVoiceConfig.isShowLoadingView()) {
            LoadingDialog.getInstance(context).show();
        }

        mAdSlot = adSlot;
        mVoiceAdListener = listener;

        login(context, adSlot);
    }

    /**
     * @return 获取广告的加载结果回调接口
     */
    public VoiceAdListener getVoiceAdListener() {
        return mVoiceAdListener;
    }

    /**
     * mLoginRequester is created only in init, so init must have run before this.
     */
    private void login(Context context, AdSlot adSlot) {
        mLoginRequester.login(context, adSlot, new ResultCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // The detail request starts only after login succeeds; the dialog stays visible
                // until that request ends.
                getSingleAdDetail(context, adSlot);
            }

            @Override
            public void onError(ApiError error) {
                // A login failure ends the chain: the dialog is closed, the message is shown and
                // the listener gets the error code.
                LoadingDialog.getInstance(context).dismiss();
                ToastUtil.show(error.message);
                if (mVoiceAdListener != null) {
                    mVoiceAdListener.onAdError(error.code);
                }
            }
        });
    }

    /**
     * Builds request parameters from the slot, logs them and sends the detail request
     * asynchronously; success opens the matching ad page.
     */
    private void getSingleAdDetail(Context context, AdSlot adSlot) {
        ResultCallback<SingleAdDetailResult> callback = new ResultCallback<SingleAdDetailResult>() {
            @Override
            public void onSuccess(SingleAdDetailResult adInfo) {
                LoadingDialog.getInstance(context).dismiss();
                gotoVoicePage(context, adInfo);
            }

            @Override
            public void onError(ApiError error) {
                LoadingDialog.getInstance(context).dismiss();
                ToastUtil.show(error.message);
                if (mVoiceAdListener != null) {
                    mVoiceAdListener.onAdError(error.code);
                }
            }
        };
        AdDetailParams params = new AdDetailParams(adSlot.getMediaUserId(), adSlot.getResourceId(), adSlot.getReward(),
                adSlot.getRewardAmount(), adSlot.getUserId(), adSlot.getExtra());
        VoiceLogger.log("singleAdDetail:" + params.toString());
        LogClient.SingletonHolder.instance.service.getSingleAd(RequestParams.buildParams(params)).enqueue(callback);
    }

    public void getAdById(final Context context,final AdSlot adSlot,final String adId, final String adType) {
        // Unlike loadVoiceAd, this shows no loading dialog and stores no slot or listener. Only
        // login success is handled here; a login error goes to ResultCallback's own onError.
        mLoginRequester.login(context, adSlot, new ResultCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                HashMap<String, String> params = new HashMap<>();
                params.put("adId", adId);
                params.put("pageMode", adType);
                params.put("resourceId", adSlot.getResourceId());
                // The parameters are the ad id, the ad type as pageMode, and the slot's resource
                // id.
                LogClient.SingletonHolder.instance.service.singleAd(RequestParams.buildParams(params)).enqueue(new ResultCallback<SingleAdDetailResult>() {
                    @Override
                    public void onSuccess(SingleAdDetailResult result) {
                        gotoVoicePage(context, result);
                    }

                    @Override
                    public void onError(ApiError error) {
                        // On failure the default handling runs first, then the message is shown;
                        // the stored VoiceAdListener is not notified.
                        super.onError(error);
                        ToastUtil.show(error.message);
                    }
                });
            }
        });
    }

    /**
     * Stores the detail on EventReporter before starting a page, so the opened page can read it
     * there. Checks run in a fixed order: sloganType 3, sloganType 2, advertType "2", showType 2,
     * readFirst 1, and otherwise the play-first page. For example, sloganType 0 with advertType
     * "2" and showType 2 opens the mall page, because advertType is checked first. Each page
     * receives the detail under the "data" extra.
     */
    final void gotoVoicePage(Context context, SingleAdDetailResult adDetail) {
        EventReporter.SingletonHolder.instance.adDetail = adDetail;
        if (adDetail.sloganType == 3) {
            Intent intent = new Intent(context, SpeechVoiceQuestionIntroduceActivity.class);
            intent.putExtra("data", adDetail);
            context.startActivity(intent);
        } else if (adDetail.sloganType == 2) {
            Intent intent = new Intent(context, SpeechVoiceQuestionFullIntroduceActivity.class);
            intent.putExtra("data", adDetail);
            context.startActivity(intent);
        } else if (TextUtils.equals("2", adDetail.advertType)) {
            Intent intent = new Intent(context, SpeechVoiceMallActivity.class);
            intent.putExtra("data", adDetail);
            context.startActivity(intent);
        } else if (adDetail.showType == 2) {
            Intent intent = new Intent(context, SpeechVoiceVideoActivity.class);
            intent.putExtra("data", adDetail);
            context.startActivity(intent);
        } else if (adDetail.readFirst == 1) {
            Intent intent = new Intent(context, SpeechVoiceReadFirstActivity.class);
            intent.putExtra("data", adDetail);
            context.startActivity(intent);
        } else {
            Intent intent = new Intent(context, SpeechVoicePlayFirstActivity.class);
            intent.putExtra("data", adDetail);
            context.startActivity(intent);
        }
    }

    /**
     * check Ad status
     */
    public void checkAdStatus(Context context, AdSlot adSlot, final CheckAdStatusListener checkAdStatusListener) {
        // A null status or one whose ad is missing is reported as error code 10001 instead of
        // success.
        ResultCallback<AdStatus> callback = new ResultCallback<AdStatus>() {
            @Override
            public void onSuccess(AdStatus adStatus) {
                if (adStatus == null || !adStatus.isAdIsExist()) {
                    checkAdStatusListener.onError(10001);
                } else {
                    checkAdStatusListener.onVerifySuccess();
                }
            }

            @Override
            public void onError(ApiError error) {
                // The listener is notified before the toast is shown.
                checkAdStatusListener.onError(error.code);
                ToastUtil.show(error.message);
            }
        };
        // This config must be non-null, because its app id and secret are read below without a
        // check.
        VoiceConfig voiceConfig = SpeechVoiceSdk.getAdManger().getVoiceConfig();
        // Each permission is sent as 1 if granted and 0 if not.
        int recordAudio = PermissionChecker.hasPermission("android.permission.RECORD_AUDIO") ? 1 : 0;
        int readPhoneState = PermissionChecker.hasPermission("android.permission.READ_PHONE_STATE") ? 1 : 0;
        int writeStorage = PermissionChecker.hasPermission("android.permission.WRITE_EXTERNAL_STORAGE") ? 1 : 0;
        String imei;
        // The IMEI is read only with READ_PHONE_STATE granted; without it, or if reading throws,
        // an empty string is sent.
        if (readPhoneState == 1) {
            try {
                imei = DeviceIdUtils.getImei(context);
            } catch (Throwable e) {
                imei = "";
            }
        } else {
            imei = "";
        }
        // Read from Settings.System under the "android_id" key, and passed on even if the lookup
        // returns null.
        String androidId = Settings.System.getString(context.getContentResolver(), "android_id");
        String oaid = DeviceIdUtils.getOaid(context);
        String uuid = DeviceIdUtils.getUuid(context);
        AdStatusParams params = new AdStatusParams(imei, oaid, voiceConfig.getAppId(), voiceConfig.getAppSecret(),
                adSlot.getMediaUserId(), writeStorage, readPhoneState, recordAudio, uuid, androidId, adSlot.getResourceId());
        VoiceLogger.log("checkAdStatus:" + params.toString());
        LogClient.SingletonHolder.instance.service.checkAdStatus(RequestParams.buildParams(params)).enqueue(callback);
    }
}
