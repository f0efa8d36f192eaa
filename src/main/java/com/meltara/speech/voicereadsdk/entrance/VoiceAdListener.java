package com.meltara.speech.voicereadsdk.entrance;

/**
 * loadVoiceAd reports login and detail failures through onAdError with the server code.
 */
public interface VoiceAdListener {

    /**
     * load ad success
     */
    void onAdSuccess(String adId);

    /**
     * load ad fail
     *
     * @param code error code
     */
    void onAdError(int code);

    void onVoiceComplete(String extra);

    /**
     * ad close
     */
    void onAdClose();

    /**
     * ad shown
     */
    void onAdShow();
}
