/*
 * Plain field holder that pairs each voice-hint flag with a display time, plus a hold time, a
 * guide flag and the hint texts.
 */
package com.meltara.speech.voicereadsdk.bean.resp;

public class SpotVoice {
    public boolean showErrorVoiceTips;
    public int errorVoiceShowTime;
    public boolean showNoVoiceTips;
    public int noVoiceShowTime;
    public boolean showShortHoldTips;
    public int shortHoldShowTime;
    public int microphoneHoldTime;
    public boolean showNewUserGuide;
    public SpotVoiceText text;
}
