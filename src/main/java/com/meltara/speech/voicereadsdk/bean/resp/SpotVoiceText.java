/*
 * Plain field holder for the title and subtitle strings shown with voice-input hints.
 */
package com.meltara.speech.voicereadsdk.bean.resp;

public class SpotVoiceText {
    public String shortHoldTitle;
    public String shortHoldSubtitle;
    public String noVoiceTitle;
    public String noVoiceSubtitle;
    public String errorVoiceSubtitle;
}
