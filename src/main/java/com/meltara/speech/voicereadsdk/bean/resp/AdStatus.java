/*
 * When the answer omits adIsExist, the field stays false and isAdIsExist reports no ad.
 */
package com.meltara.speech.voicereadsdk.bean.resp;

/**
 * check-status answer: whether an ad is available for the slot.
 */
public class AdStatus {

    private boolean adIsExist;

    public boolean isAdIsExist() {
        return adIsExist;
    }
}
