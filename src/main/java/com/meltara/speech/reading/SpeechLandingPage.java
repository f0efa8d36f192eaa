/*
 * Runs the speech step of the landing flow and acts as its own reading callback. Recording start
 * hides the guide; recording end shows a spinning loading icon and sends the over-page request for
 * the ad's log id; errors go to the tip controller. The FlowState saved in start is read later by
 * jumpToLanding, which opens a web landing page only when the page config asks for it or when no
 * other landing type applies. cancel stops the pending request and the recorder.
 */
package com.meltara.speech.reading;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltara.speech.analytics.LogClient;
import com.meltara.speech.anim2.FlowState;
import com.meltara.speech.anim2.LandingStateImpl;
import com.meltara.speech.anim2.Step;
import com.meltara.speech.media.LandingHelper;
import com.meltara.speech.util.SpotVoiceTipController;
import com.meltara.speech.voice.VoiceSession;
import com.meltara.speech.voicereadsdk.R;
import com.meltara.speech.voicereadsdk.bean.resp.AdvertAppInfo;
import com.meltara.speech.voicereadsdk.bean.resp.PageConfig;
import com.meltara.speech.voicereadsdk.bean.resp.SingleAdDetailResult;
import com.meltara.speech.voicereadsdk.ui.widget.XfermodeTextView;
import com.meltara.speech.voicereadsdk.ui.widget.XlxVoiceCustomVoiceImage;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class SpeechLandingPage extends BaseLandingPage implements BaseLandingPage.ReadingCallback {

    public Call<ResponseBody> adCall;
    public ImageView loadingIcon;
    public LandingHelper navigator;
    public final SpotVoiceTipController tipController;
    public FlowState landingData;

    public SpeechLandingPage(Activity activity, SingleAdDetailResult adDetail, VoiceSession voiceSession,
                             XfermodeTextView textView, View pulseView, XlxVoiceCustomVoiceImage voiceImage,
                             TextView tipView, View closeView,
                             ImageView loadingIcon,
                             LandingHelper navigator,
                             SpotVoiceTipController tipController) {
        super(activity, adDetail, voiceSession, textView, pulseView, voiceImage, tipView, closeView);
        this.loadingIcon = loadingIcon;
        this.navigator = navigator;
        this.tipController = tipController;

        setCallback(this);
    }

    @Override
    public void start(Step.ChainCallback callback) {
        // Saved before super.start so jumpToLanding can read the page config. Calling
        // jumpToLanding before start fails on a null landingData.
        landingData = ((LandingStateImpl) callback).state;
        super.start(callback);
    }

    @Override
    public void onRecordStart() {
        tipController.hideGuide();
    }

    @Override
    public void onRecordEnd() {
        Animation loadingAnim = AnimationUtils.loadAnimation(activity, R.anim.xlx_voice_rotate);
        loadingIcon.setVisibility(View.VISIBLE);
        loadingIcon.startAnimation(loadingAnim);
        // Kept in a field so cancel can stop the request while it is in flight. The response is
        // handled asynchronously by OverPageRequestCallback.
        adCall = LogClient.SingletonHolder.instance.overPage(adDetail.logId);
        adCall.enqueue(new OverPageRequestCallback(this));
    }

    @Override
    public void onError(int errorCode) {
        tipController.handleTipState(errorCode);
    }

    @Override
    public void cancel() {
        if (adCall != null) {
            adCall.cancel();
            // Cleared after cancelling, so a second cancel skips the request and only stops the
            // recorder again.
            adCall = null;
        }

        recorder.stopVoice();
    }

    public static void jumpToLanding(SpeechLandingPage page) {
        PageConfig pageConfig = page.landingData.pageConfig;
        // 第三方广告（sdk 应用信息页面展示）是否展示应用详情页面
        AdvertAppInfo advertAppInfo = page.adDetail.advertAppInfo;
        boolean hasAdvertAppInfo = advertAppInfo.hasAdvertAppInfo;
        boolean isSdkShowType = TextUtils.equals(advertAppInfo.adAppInfoShowType, "sdk");
        // With useWebLanding 1 the web page opens whatever the mode, for example mode 6. With the
        // flag unset, mode 1, mode 6 or an SDK app info page open nothing here, and every other ad
        // opens the web page. Unlike AppLandingNavigator, this method neither finishes the
        // activity nor launches the other landing types.
        if (pageConfig != null && pageConfig.useWebLanding == 1) {
            page.navigator.openWebPage(page.adDetail, false);
        } else if (page.adDetail.mode == 1 || page.adDetail.mode == 6 || (hasAdvertAppInfo && isSdkShowType)) {
            // 这些情况下不打开网页落地页
        } else {
            page.navigator.openWebPage(page.adDetail, false);
        }
    }
}
