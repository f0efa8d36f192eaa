/*
 * Carries one error report: ad id, media id, ad slot id, user id, media user id and error text,
 * all public Strings set once by the constructor.
 */
package com.meltara.speech.voicereadsdk.bean.req;

public class UploadErrorData {

    public String adId;

    public String mediaId;

    public String resourceId;

    public String userId;

    public String mediaUserId;

    public String error;

    /**
     * All six arguments are Strings taken in field order, so passing two of them in the wrong
     * order still compiles.
     */
    public UploadErrorData(String adId,
                           String mediaId,
                           String resourceId,
                           String userId,
                           String mediaUserId,
                           String error){
        this.adId = adId;
        this.mediaId = mediaId;
        this.resourceId = resourceId;
        this.userId = userId;
        this.mediaUserId = mediaUserId;
        this.error = error;
    }


}
