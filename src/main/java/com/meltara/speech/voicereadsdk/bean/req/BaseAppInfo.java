/*
 * Mutable holder for string identifiers: log id, title id, slogan id, page id, ad id and the page
 * of origin. Each is null until its setter is called, and the getters return values unchanged with
 * no defaults or checks.
 */
package com.meltara.speech.voicereadsdk.bean.req;

public class BaseAppInfo {

    private String logId;

    private String titleId;

    private String sloganId;

    private String pageId;

    /**
     * 广告Id
     */
    private String adId;

    private String fromPage;

    public String getLogId() {
        return logId;
    }

    public void setLogId(String logId) {
        this.logId = logId;
    }

    public String getTitleId() {
        return titleId;
    }

    public void setTitleId(String titleId) {
        this.titleId = titleId;
    }

    public String getSloganId() {
        return sloganId;
    }

    public void setSloganId(String sloganId) {
        this.sloganId = sloganId;
    }

    public String getPageId() {
        return pageId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public String getFromPage() {
        return fromPage;
    }

    public void setFromPage(String fromPage) {
        this.fromPage = fromPage;
    }
}
