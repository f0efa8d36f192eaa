package com.meltara.speech.voicereadsdk.bean.req;

/**
 * Behaviour event report payload. All values are strings left null until set.
 */
public class ReportInfo {

    private String trackId;

    private String eventId;

    private String fromPlatform;

    private String version;

    private String eventTime;

    private String privateParams;

    /**
     * 广告Id
     */
    private String adId;

    private String sloganId;

    private String voiceId;

    public String getTrackId() {
        return trackId;
    }

    public void setTrackId(String trackId) {
        this.trackId = trackId;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getFromPlatform() {
        return fromPlatform;
    }

    public void setFromPlatform(String fromPlatform) {
        this.fromPlatform = fromPlatform;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getEventTime() {
        return eventTime;
    }

    public void setEventTime(String eventTime) {
        this.eventTime = eventTime;
    }

    public String getPrivateParams() {
        return privateParams;
    }

    public void setPrivateParams(String privateParams) {
        this.privateParams = privateParams;
    }

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public String getSloganId() {
        return sloganId;
    }

    public void setSloganId(String sloganId) {
        this.sloganId = sloganId;
    }

    public String getVoiceId() {
        return voiceId;
    }

    public void setVoiceId(String voiceId) {
        this.voiceId = voiceId;
    }
}
