/*
 * Plain mutable holder for sponsor name and logo, package name, advert detail, display type, wait
 * time, logging ids and the timing code for a retry-install prompt. It has only getters and
 * setters and no parcel support.
 */
package com.meltara.speech.voicereadsdk.bean.resp;

public class RetryInstallResult {
    /**
     * logId and the other ids are ints here, unlike the String ids in SingleAdDetailResult.
     */
    private int logId;
    private int adId;
    private String sponsorName;
    private String sponsorLogo;
    private int showType;
    private String packageName;
    private String advertDetail;
    private int waitTime;
    private int titleId;
    private int sloganId;
    private int pageId;
    //0 开启应用后 1回到应用后 2每次离开应用页时 3每天首次打开应用时 4分钟循环
    private int promptTiming;

    public int getLogId() {
        return logId;
    }

    public void setLogId(int logId) {
        this.logId = logId;
    }

    public int getAdId() {
        return adId;
    }

    public void setAdId(int adId) {
        this.adId = adId;
    }

    public String getSponsorName() {
        return sponsorName;
    }

    public void setSponsorName(String sponsorName) {
        this.sponsorName = sponsorName;
    }

    public String getSponsorLogo() {
        return sponsorLogo;
    }

    public void setSponsorLogo(String sponsorLogo) {
        this.sponsorLogo = sponsorLogo;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getAdvertDetail() {
        return advertDetail;
    }

    public void setAdvertDetail(String advertDetail) {
        this.advertDetail = advertDetail;
    }

    /**
     * showType is a bare int, and its codes are not defined in this class.
     */
    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public int getWaitTime() {
        return waitTime;
    }

    public void setWaitTime(int waitTime) {
        this.waitTime = waitTime;
    }

    public int getTitleId() {
        return titleId;
    }

    public void setTitleId(int titleId) {
        this.titleId = titleId;
    }

    public int getSloganId() {
        return sloganId;
    }

    public void setSloganId(int sloganId) {
        this.sloganId = sloganId;
    }

    public int getPageId() {
        return pageId;
    }

    public void setPageId(int pageId) {
        this.pageId = pageId;
    }

    /**
     * Returns the raw timing code listed in the field comment; nothing here rejects values outside
     * 0 to 4, so callers must handle unknown codes.
     */
    public int getPromptTiming() {
        return promptTiming;
    }

    public void setPromptTiming(int promptTiming) {
        this.promptTiming = promptTiming;
    }
}
