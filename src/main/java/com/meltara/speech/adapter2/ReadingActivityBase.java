/*
 * Base screen for reading an ad aloud. Subclasses supply the layout, the page controller and the
 * opening step, while this class binds the shared views, wires up voice recognition, playback and
 * tips, and fills in the ad text. onCreate keeps a fixed order: read the ad from the intent, bind
 * views, build presenters, fill content, then create the controller and start its chain unless the
 * saved state says the chain had finished. Two requests are then enqueued, and the page
 * configuration reply later writes into fields shared with the controller and the tip controller.
 * The close button either plays the novice guide once or leads to exit, and release tears down the
 * player, session and controller at most once.
 */
package com.meltara.speech.adapter2;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import com.meltara.speech.analytics.EventReporter;
import com.meltara.speech.analytics.LogClient;
import com.meltara.speech.anim2.LandingStateImpl;
import com.meltara.speech.autosize.AutoSizeCompat;
import com.meltara.speech.common.AdEventReporter;
import com.meltara.speech.common.NoopCallback;
import com.meltara.speech.dialog.NoviceExitDialog;
import com.meltara.speech.network.RequestParams;
import com.meltara.speech.player.SdkConfig;
import com.meltara.speech.player.VoicePlayer;
import com.meltara.speech.reading.NoviceGuide;
import com.meltara.speech.util.ActivityStack;
import com.meltara.speech.util.AppSettingsOpener;
import com.meltara.speech.util.HighlightTextUtils;
import com.meltara.speech.util.ImageLoaderProvider;
import com.meltara.speech.util.PermissionChecker;
import com.meltara.speech.util.RetryInstallDialog;
import com.meltara.speech.util.SpotVoiceTipController;
import com.meltara.speech.util.ThrottledClickListener;
import com.meltara.speech.volume.VolumeController;
import com.meltara.speech.voice.VoiceRecognizer;
import com.meltara.speech.voice.VoiceResultHandler;
import com.meltara.speech.voice.VoiceSession;
import com.meltara.speech.voicereadsdk.R;
import com.meltara.speech.voicereadsdk.bean.resp.PageConfig;
import com.meltara.speech.voicereadsdk.bean.resp.RetryInstallResult;
import com.meltara.speech.voicereadsdk.bean.resp.SingleAdDetailResult;
import com.meltara.speech.voicereadsdk.entrance.SpeechVoiceSdk;
import com.meltara.speech.voicereadsdk.ui.widget.CountDownTextView;
import com.meltara.speech.voicereadsdk.ui.widget.GestureGuideView;
import com.meltara.speech.voicereadsdk.ui.widget.ImitateToastView;
import com.meltara.speech.voicereadsdk.ui.widget.XfermodeTextView;
import com.meltara.speech.voicereadsdk.ui.widget.XlxVoiceCustomVoiceImage;
import com.meltara.speech.voicereadsdk.ui.widget.XzVoiceRoundImageView;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class ReadingActivityBase extends StackActivity {

    public View secondStep;
    public TextView adContentText;
    public XfermodeTextView adContentView;
    public XzVoiceRoundImageView adIconView;
    public TextView adNameSubtitleText;
    public TextView adNameText;
    public TextView closeSubtitleText;
    public CountDownTextView closeButton;
    public TextView startRewardText;
    public GestureGuideView guideView;
    public ImitateToastView toastView;
    public View firstStepMask;
    public View secondStepMask;
    public XlxVoiceCustomVoiceImage recordButton;

    /**
     * Cleared the first time the close button plays the novice guide, so the next close press
     * takes the exit path instead.
     */
    public boolean showNewUserGuide = true;

    public LandingStateImpl pageController;
    public SingleAdDetailResult adDetail;
    /**
     * Null until the page configuration request succeeds. While it is null, the close handler
     * skips both the guide and the exit dialog and finishes every stacked activity at once.
     */
    public PageConfig pageConfig;

    public SpotVoiceTipController tipController;

    public VoicePlayer voicePlayer;
    public VoiceSession voiceSession;
    public VolumeController volumeController;
    public View firstStepIcon;
    public View secondStepIcon;
    public View thirdStepIcon;
    public View startGuideLayout;

    public View startMask;

    /**
     * Set only after all three teardown calls return, so onPause while finishing and onDestroy do
     * not both release. If a teardown call throws, the flag stays false and a later call tries
     * again.
     */
    public boolean released = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AutoSizeCompat.stopAutoSize(this);

        // Read before any view or presenter is set up, because initPresenters and initAdContent
        // both use it.
        adDetail = getIntent().getParcelableExtra("data");

        setContentView(getLayoutId());
        // The listener is only told the ad is showing when one is registered.
        if (SpeechVoiceSdk.getAdManger().getVoiceAdListener() != null) {
            SpeechVoiceSdk.getAdManger().getVoiceAdListener().onAdShow();
        }

        // Order matters here. Views must be bound before initPresenters hands guideView and
        // toastView to the tip controller, and before initAdContent writes text into them.
        // createPageController runs only after all of that.
        bindViews();
        initPresenters();
        initAdContent();

        pageController = createPageController();

        // On a fresh start there is no bundle, so the chain starts. After recreation it starts
        // again only if the saved flag is false. Example: a saved STATE_CHAIN_COMPLETE of true
        // skips both onStartChain and proceed.
        if (savedInstanceState == null
                || !savedInstanceState.getBoolean("STATE_CHAIN_COMPLETE", false)) {
            onStartChain();
            pageController.proceed();
        }
        // Both requests are asynchronous, so pageConfig stays null until the first callback fills
        // it. Anything reached before then, such as an early close tap, runs without a
        // configuration.
        LogClient client = LogClient.SingletonHolder.instance;
        client.service.pageConfig(RequestParams.buildParams(null)).enqueue(new DetailConfigCallback(this));
        client.service.installAgain(RequestParams.buildParams(null)).enqueue(new ReadingRetryInstallCallback(this));
    }

    public abstract int getLayoutId();

    /**
     * Looks up every view by id in the layout from getLayoutId. findViewById returns null for an
     * id that the subclass layout lacks, leaving that field null.
     */
    public void bindViews() {
        adNameText = findViewById(R.id.xlx_voice_tv_ad_name);
        adNameSubtitleText = findViewById(R.id.xlx_voice_tv_ad_name_subtitle);

        adIconView = findViewById(R.id.xlx_voice_detail_ad_icon);
        adContentView = findViewById(R.id.xlx_voice_detail_ad_content);

        recordButton = findViewById(R.id.xlx_voice_detail_record_btn);
        guideView = findViewById(R.id.xlx_voice_guide_microphone);
        toastView = findViewById(R.id.xlx_voice_layout_bottom_text_guide);

        adContentText = findViewById(R.id.xlx_voice_tv_ad_content);
        closeButton = findViewById(R.id.xlx_voice_tv_close);
        closeSubtitleText = findViewById(R.id.xlx_voice_close_subtitle);

        startMask = findViewById(R.id.xlx_voice_guide_start_mask);
        firstStepMask = findViewById(R.id.xlx_voice_guide_first_step_mask);
        secondStepMask = findViewById(R.id.xlx_voice_guide_second_step_mask);
        startGuideLayout = findViewById(R.id.xlx_voice_layout_guide_start);
        startRewardText = findViewById(R.id.xlx_voice_guide_start_reword);
        firstStep = findViewById(R.id.xlx_voice_guide_first_step);
        firstStepIcon = findViewById(R.id.xlx_voice_guide_first_step_icon);
        secondStep = findViewById(R.id.xlx_voice_guide_second_step);
        secondStepIcon = findViewById(R.id.xlx_voice_guide_second_step_icon);
        thirdStep = findViewById(R.id.xlx_voice_guide_third_step);
        thirdStepIcon = findViewById(R.id.xlx_voice_guide_third_step_icon);
    }

    /**
     * Bound with the other guide step views in bindViews and passed as-is to each NoviceGuide.
     */
    public View firstStep;
    public View thirdStep;

    /**
     * Builds the voice pipeline with back-references. The session points at this activity, the
     * recognizer belongs to the session and reports to a handler that holds the same session, and
     * the recognizer is initialised with this activity.
     */
    public void initPresenters() {
        VoiceSession session = new VoiceSession();
        voiceSession = session;
        session.activity = this;
        VoiceRecognizer recognizer = new VoiceRecognizer();
        session.recognizer = recognizer;
        recognizer.listener = new VoiceResultHandler(session);
        recognizer.init(this);
        voiceSession.adDetail = adDetail;
        volumeController = new VolumeController(this);
        // The player is taken from SdkConfig rather than created here. It is initialised with this
        // activity, and release passes the same activity back.
        voicePlayer = SdkConfig.getVoicePlayer();
        voicePlayer.initialize(this);
        // The tip controller only gets its views here. Its pageConfig arrives later from
        // DetailConfigCallback, so it has no configuration before that reply.
        tipController = new SpotVoiceTipController();
        tipController.guideView = guideView;
        tipController.imitateToast = toastView;
    }

    public abstract void onStartChain();

    /**
     * Reports the ad as installed when its package can be launched. It then fills in the name,
     * subtitle, icon and content, and appends a scaled slogan icon after the content text.
     */
    public void initAdContent() {
        // getLaunchIntentForPackage returns null when the package has no launchable activity, so
        // the installed report is sent only for an app that can be started. The reply goes to a
        // NoopCallback.
        if (adDetail != null
                && adDetail.packageName != null
                && getPackageManager().getLaunchIntentForPackage(adDetail.packageName) != null) {
            String adId = adDetail.adId;
            LogClient client = LogClient.SingletonHolder.instance;
            HashMap<String, Object> params = new HashMap<>();
            params.put("adId", adId);
            client.service.installedReport(RequestParams.buildParams(params)).enqueue(new NoopCallback());
        }
        // Any failure in this block falls back to plain quoted content without the icon, for
        // example a missing name or drawable. Fields set before the failure keep their new values.
        try {
            adNameText.setText(String.format("【%s】", adDetail.adName.trim()));
            adNameSubtitleText.setText(adDetail.adNameSuffix);
            adContentView.setText("\"" + adDetail.adContent + "\"");
            ImageLoaderProvider.getInstance().loadImage(this, adDetail.iconUrl, adIconView);

            // The trailing " 1" adds one placeholder character, and the span covers only that last
            // character so it is drawn as the icon. Example: content ab gives the text "ab" 1,
            // which has length 6, so the span runs from 5 to 6.
            SpannableString spannableString = new SpannableString("\"" + adDetail.adContent + "\"" + " 1");
            Drawable drawableRight = ContextCompat.getDrawable(this, R.drawable.xlx_voice_ad_slogan_icon);
            double scale = 0.8;
            // Bounds are the intrinsic size scaled by 0.8 and truncated to int. Example: a 30 by
            // 20 drawable is drawn at 24 by 16, aligned to the text baseline.
            drawableRight.setBounds(0, 0, (int) (drawableRight.getIntrinsicWidth() * scale), (int) (drawableRight.getIntrinsicHeight() * scale));
            ImageSpan span = new ImageSpan(drawableRight, ImageSpan.ALIGN_BASELINE);
            int last = spannableString.length();
            spannableString.setSpan(span, last - 1, last, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            adContentText.setText(spannableString);
        } catch (Throwable t) {
            adContentText.setText("\"" + adDetail.adContent + "\"");
        }

        // With no reading tips, both the text and the highlighted part are empty strings, so the
        // subtitle ends up with empty text.
        String tips = adDetail.readingTips != null ? adDetail.readingTips.getTips() : "";
        String highlight = adDetail.readingTips != null ? adDetail.readingTips.getTipsBold() : "";
        HighlightTextUtils.setHighlightText(closeSubtitleText, tips, highlight, "#FFE556");

        closeButton.setText(" | 关闭");
        closeButton.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                ReadingActivityBase activity = ReadingActivityBase.this;
                // Every tap is reported with close type 0, and any tip guide is hidden before the
                // path is chosen.
                HashMap<String, Object> map = new HashMap<>();
                map.put("reading_close_type", 0);
                EventReporter.reportWithData("reading_close_click", map);
                tipController.hideGuide();
                // The guide plays only on a close where the configuration is loaded, the
                // configuration enables the new-user guide, and the flag is still set. Every other
                // close hides all guide views and goes on to exit.
                if (pageConfig != null
                        && pageConfig.spotVoice.showNewUserGuide
                        && activity.showNewUserGuide) {
                    activity.showNewUserGuide = false;
                    runNoviceGuide(false, false);
                } else {
                    runNoviceGuide(true, false);
                    // Without a configuration there is no exit-alert data to build the dialog
                    // from, so the close is reported and all stacked activities finish directly.
                    if (pageConfig == null) {
                        AdEventReporter.reportAdClose(adDetail.adId);
                        ActivityStack.InstanceHolder.INSTANCE.finishAll();
                        return;
                    }
                    // The dialog is built from the exit-alert part of the configuration and shown
                    // only while this activity is not finishing. The listener is attached in
                    // either case.
                    NoviceExitDialog dialog = new NoviceExitDialog(activity, activity.adDetail.adId, pageConfig.readingPageExitAlter);
                    if (!isFinishing()) {
                        dialog.show();
                    }
                    dialog.listener = new ReadingExitListener(activity);
                }
            }
        });
    }

    public abstract LandingStateImpl createPageController();

    /**
     * Stores whether the controller's chain completed. onCreate reads this flag after recreation
     * to decide whether to run the chain again.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putBoolean("STATE_CHAIN_COMPLETE", pageController.state.completed);
        super.onSaveInstanceState(outState);
    }

    /**
     * Leaving this screen therefore goes through the close button, not the back key.
     */
    @Override
    public void onBackPressed() {
        // 禁用返回
    }

    /**
     * The controller pauses on every pause. When finishing, release runs here rather than waiting
     * for onDestroy, and the released flag turns the later onDestroy call into a no-op.
     */
    @Override
    public void onPause() {
        super.onPause();
        pageController.pause();
        if (isFinishing()) {
            release();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Mirrors onPause, so the controller is resumed each time the screen comes back.
        pageController.resume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        release();
    }

    /**
     * A prompt timing of 1 shows the retry-install dialog at once, anchored on the ad name view.
     * Any other value stores the result in the controller's shared state instead.
     */
    public void handleRetryInstall(RetryInstallResult data) {
        if (data.getPromptTiming() == 1) {
            RetryInstallDialog.showRetryInstall(this, data, adNameText);
        } else {
            pageController.state.retryInstallResult = data;
        }
    }

    /**
     * Only request code 1 is handled. The mic status is reported as 1 when the permission is
     * granted and 0 otherwise. If it is still denied and the system will no longer show a
     * rationale, the user is sent to a permission screen.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {

            int status = PermissionChecker.hasPermission(Manifest.permission.RECORD_AUDIO) ? 1 : 0;
            LogClient client = LogClient.SingletonHolder.instance;
            HashMap<String, Object> params = new HashMap<>();
            params.put("status", status);
            client.service.allowMicStatus(RequestParams.buildParams(params)).enqueue(new NoopCallback());

            // 二次勾选不再提示, 引导去设置界面手动开启权限
            if (!PermissionChecker.hasPermission(Manifest.permission.RECORD_AUDIO)
                    && permissions.length > 0
                    && !ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])) {
                // The manufacturer name is lower-cased and must match a case exactly. Names
                // without a case open the generic app settings.
                String brand = Build.MANUFACTURER;
                brand = brand.toLowerCase();
                switch (brand) {
                    case "samsung":
                        AppSettingsOpener.open(this);
                        break;
                    case "huawei":
                        AppSettingsOpener.open(this);
                        break;
                    case "meizu":
                        // A vendor screen may not exist on a given device, and startActivity
                        // throws when no activity matches, so each vendor branch falls back to the
                        // generic app settings.
                        try {
                            Intent intent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
                            intent.addCategory(Intent.CATEGORY_DEFAULT);
                            intent.putExtra("packageName", getPackageName());
                            startActivity(intent);
                        } catch (Exception e) {
                            AppSettingsOpener.open(this);
                        }
                        break;
                    case "xiaomi":
                        // Two editor activities are tried in turn. If the first starts, the method
                        // returns at once; if it fails, the second is tried, and the generic
                        // settings open only when both fail.
                        try {
                            Intent localIntent = new Intent("miui.intent.action.APP_PERM_EDITOR");
                            localIntent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity");
                            localIntent.putExtra("extra_pkgname", getPackageName());
                            startActivity(localIntent);
                            return;
                        } catch (Throwable e) {
                        }
                        try {
                            Intent localIntent = new Intent("miui.intent.action.APP_PERM_EDITOR");
                            localIntent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
                            localIntent.putExtra("extra_pkgname", getPackageName());
                            startActivity(localIntent);
                        } catch (Throwable e) {
                            AppSettingsOpener.open(this);
                        }
                        break;
                    case "lg":
                        try {
                            Intent mIntent = new Intent(Intent.ACTION_MAIN);
                            mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mIntent.putExtra("packageName", this.getPackageName());
                            ComponentName comp = new ComponentName("com.android.settings", "com.android.settings.Settings$AccessLockSummaryActivity");
                            mIntent.setComponent(comp);//要跳转的界面
                            this.startActivity(mIntent);
                        } catch (Exception e) {
                            AppSettingsOpener.open(this);
                        }
                        break;
                    case "sony": {
                        try {
                            Intent intentToSetting = new Intent();
                            intentToSetting.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intentToSetting.setComponent(new ComponentName("com.sonymobile.cta", "com.sonymobile.cta.SomcCTAMainActivity"));
                            this.startActivity(intentToSetting);
                        } catch (Exception e) {
                            AppSettingsOpener.open(this);
                        }
                        break;
                    }
                    case "oppo":
                        try {
                            Intent intentToSetting = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                            intentToSetting.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intentToSetting.putExtra("packageName", this.getPackageName());
                            ComponentName targetActivity = new ComponentName("com.coloros.securitypermission", "com.coloros.securitypermission.permission.PermissionAppAllPermissionActivity");
                            intentToSetting.setComponent(targetActivity);
                            this.startActivity(intentToSetting);
                        } catch (Exception e) {
                            AppSettingsOpener.open(this);
                        }
                        break;
                    case "letv": {
                        try {
                            Intent intentToSetting = new Intent();
                            intentToSetting.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intentToSetting.putExtra("packageName", this.getPackageName());
                            intentToSetting.setComponent(new ComponentName("com.letv.android.letvsafe", "com.letv.android.letvsafe.PermissionAndApps"));
                            this.startActivity(intentToSetting);
                        } catch (Exception e) {
                            AppSettingsOpener.open(this);
                        }
                        break;
                    }
                    // These two names share one branch and the same target screen.
                    case "360":
                    case "qiku": {
                        try {
                            Intent intentToSetting = new Intent(Intent.ACTION_MAIN);
                            intentToSetting.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intentToSetting.putExtra("packageName", this.getPackageName());
                            intentToSetting.setComponent(new ComponentName("com.qihoo360.mobilesafe", "com.qihoo360.mobilesafe.ui.index.AppEnterActivity"));
                            this.startActivity(intentToSetting);
                        } catch (Exception e) {
                            AppSettingsOpener.open(this);
                        }
                        break;
                    }
                    default:
                        AppSettingsOpener.open(this);
                        break;
                }
            }
        }
    }

    public final void release() {
        if (!released) {
            // The player is released with the same activity it was initialised with. The
            // controller is cancelled last, after the voice session.
            this.voicePlayer.release(this);
            this.voiceSession.release();
            this.pageController.cancel();
            released = true;
        }
    }

    /**
     * With hideOnly set, every guide view is hidden straight away. Otherwise the guide runs as a
     * one-step chain of its own, separate from the page controller.
     */
    public final void runNoviceGuide(boolean hideOnly, boolean isFromClose) {
        // A new guide is built on every call from the current views, player, ad detail and
        // configuration. On the hideOnly path from the close handler, pageConfig can still be null
        // here.
        NoviceGuide guide = new NoviceGuide(true, isFromClose,
                tipController, startMask, firstStepMask, secondStepMask,
                startGuideLayout, firstStep, firstStepIcon, secondStep,
                secondStepIcon, thirdStep, thirdStepIcon, recordButton,
                voicePlayer,
                adDetail, pageConfig);

        if (hideOnly) {
            guide.hideAllViews();
        } else {
            // Run the guide through its own single-step chain
            ArrayList states = new ArrayList<>();
            states.add(guide);
            // The list holds only the guide, so proceed runs it as the sole state of a new
            // controller. That controller is not stored in any field.
            LandingStateImpl manager = new LandingStateImpl(states);
            manager.proceed();
        }
    }
}
