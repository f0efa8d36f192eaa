/*
 * Plain holder for page-level settings such as the exit prompt, microphone permission, voice hints
 * and volume, filled through direct field access with no methods.
 */
package com.meltara.speech.voicereadsdk.bean.resp;

import com.meltara.speech.voicereadsdk.bean.ReadingPageExit;

public class PageConfig {
    public ReadingPageExit readingPageExitAlter;
    public MicPermission micPermission;
    public SpotVoice spotVoice;
    public int noviceGuidance;
    public int useWebLanding;
    public VolumeAdjusting volumeAdjusting;
    public boolean microphonePermissionsAuto;
}
