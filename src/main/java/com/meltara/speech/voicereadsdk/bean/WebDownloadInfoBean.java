/*
 * percent is kept as a string exactly as passed, and done marks a finished download; the
 * constructor sets all four fields with no check.
 */
package com.meltara.speech.voicereadsdk.bean;

/**
 * Download progress sent to the web page as the JSON of download_result.
 */
public class WebDownloadInfoBean {

    public String adName;
    public String packageName;
    public String percent;
    public boolean done;

    public WebDownloadInfoBean(String adName, String packageName, String percent, boolean done) {
        this.adName = adName;
        this.packageName = packageName;
        this.percent = percent;
        this.done = done;
    }
}
