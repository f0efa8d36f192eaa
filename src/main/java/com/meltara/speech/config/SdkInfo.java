/*
 * Has no fields or methods, only a public no-argument constructor.
 */
package com.meltara.speech.config;

/**
 * SDK information handed out by VoiceConfig.getSDKInfo(). It carries no values of its own.
 */
public class SdkInfo {

    public SdkInfo() {
    }
}
