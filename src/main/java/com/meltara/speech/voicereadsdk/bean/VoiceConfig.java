/*
 * Holds initialization settings: app id, app secret, a debug flag, whether to show toasts and
 * whether to show the large loading view. The Builder repeats the outer defaults (debug false,
 * toast true, loading view true), so build(), which copies all five values unconditionally, keeps
 * those defaults when a Builder method is not called. appId and appSecret stay null unless given.
 */
package com.meltara.speech.voicereadsdk.bean;

import com.meltara.speech.config.SdkInfo;

/**
 * 初始化数据
 */
public class VoiceConfig {

    /**
     * 应用 Id
     */
    private String appId;
    /**
     * 应用 标识
     */
    private String appSecret;
    /**
     * 是否开启 debug 模式，默认为 false
     */
    private boolean isDebug = false;
    /**
     * 是否要 Toast 提示，默认为 true
     */
    private boolean showToast = true;

    /**
     * 是否显示大的 loadingView，默认为 true
     */
    private boolean showLoadingView = true;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public void setAppSecret(String appSecret) {
        this.appSecret = appSecret;
    }

    public boolean isDebug() {
        return isDebug;
    }

    public boolean isShowToast() {
        return showToast;
    }

    public void setShowToast(boolean showToast) {
        this.showToast = showToast;
    }

    public void setDebug(boolean debug) {
        isDebug = debug;
    }

    /**
     * Each call builds a fresh SdkInfo with no arguments, so nothing from this config is passed to
     * it.
     */
    public SdkInfo getSDKInfo() {
        return new SdkInfo();
    }

    public boolean isShowLoadingView() {
        return showLoadingView;
    }

    public void setShowLoadingView(boolean showLoadingView) {
        this.showLoadingView = showLoadingView;
    }

    /**
     * These initial values must stay equal to the outer ones; otherwise building without calling a
     * method would silently change a default.
     */
    public static class Builder {
        private String appId;
        private String appSecret;
        private boolean isDebug = false;
        private boolean showToast = true;
        private boolean showLoadingView = true;

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder appSecret(String appSecret) {
            this.appSecret = appSecret;
            return this;
        }

        public Builder debug(boolean debug) {
            this.isDebug = debug;
            return this;
        }

        public Builder showToast(boolean showToast) {
            this.showToast = showToast;
            return this;
        }

        public Builder showLoadingView(boolean showLoadingView) {
            this.showLoadingView = showLoadingView;
            return this;
        }

        public VoiceConfig build() {
            VoiceConfig config = new VoiceConfig();
            config.setAppId(appId);
            config.setAppSecret(appSecret);
            config.setDebug(isDebug);
            config.setShowToast(showToast);
            config.setShowLoadingView(showLoadingView);
            return config;
        }
    }
}
