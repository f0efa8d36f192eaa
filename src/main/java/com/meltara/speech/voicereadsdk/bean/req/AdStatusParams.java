/*
 * Parameters for querying ad status: device and app identifiers, permission flags as ints (default
 * 0), uuids, the ad slot id and a signature. appSecret is passed to the constructor only to
 * compute sign and is not kept in any field, so toString never shows it.
 */
package com.meltara.speech.voicereadsdk.bean.req;

import com.meltara.speech.util.Md5Util;

/**
 * 获取广告状态时的参数
 */
public class AdStatusParams {
    /**
     * 平台固定为 1
     */
    public int platform = 1;
    /**
     * 唯一标识
     */
    public String deviceIdentity;
    /**
     * oaid
     */
    public String oaid;

    /**
     * appId
     */
    public String appId;
    /**
     * 媒体用户 Id
     */
    public String mediaUserId;

    /**
     * 签名
     */
    public String sign;
    /**
     * 是否允许写入存储
     */
    public int allowWrite = 0;
    /**
     * 是否允许读取手机状态
     */
    public int allowGetStatus = 0;

    /**
     * 是否允许麦克风
     */
    public int allowMicrophone = 0;


    public String uuid;

    public String androidUuid;

    /**
     * 广告位 ID
     */
    public String resourceId;


    /**
     * A fixed version string, sent whatever the caller passes.
     */
    public String appVersion = "4.2.0.0";


    /**
     * Field initializers run before this body, so platform is already 1 when createSign reads it.
     */
    public AdStatusParams(String deviceIdentity,
                          String oaid,
                          String appId,
                          String appSecret,
                          String mediaUserId,
                          int allowWrite,
                          int allowGetStatus,
                          int allowMicrophone,
                          String uuid,
                          String androidUuid,
                          String resourceId) {
        this.deviceIdentity = deviceIdentity;
        this.oaid = oaid;
        this.appId = appId;
        this.mediaUserId = mediaUserId;
        this.sign = createSign(appSecret, appId, deviceIdentity,
                mediaUserId, oaid
        );
        this.allowGetStatus = allowGetStatus;
        this.allowWrite = allowWrite;
        this.allowMicrophone = allowMicrophone;
        this.uuid = uuid;
        this.androidUuid = androidUuid;
        this.resourceId = resourceId;
    }


    /**
     * Concatenates appSecret, appId, deviceIdentity, mediaUserId, oaid and platform in that order
     * and hashes the result with Md5Util. Example: "s", "a", "d", "m", "o" with platform 1 gives
     * "sadmo1" before hashing. A null argument is appended as the text "null". Reordering the
     * appends changes the signature.
     */
    private String createSign(String appSecret,
                              String appId,
                              String deviceIdentity,
                              String mediaUserId,
                              String oaid) {

        StringBuilder builder = new StringBuilder();
        builder.append(appSecret);
        builder.append(appId);
        builder.append(deviceIdentity);
        builder.append(mediaUserId);
        builder.append(oaid);
        builder.append(platform);
        return Md5Util.md5(builder.toString());
    }

    /**
     * Lists every field including sign and appVersion.
     */
    @Override
    public String toString() {
        return "AdStatusParams{" +
                "platform=" + platform +
                ", deviceIdentity='" + deviceIdentity + '\'' +
                ", oaid='" + oaid + '\'' +
                ", appId='" + appId + '\'' +
                ", mediaUserId='" + mediaUserId + '\'' +
                ", sign='" + sign + '\'' +
                ", allowWrite=" + allowWrite +
                ", allowGetStatus=" + allowGetStatus +
                ", allowMicrophone=" + allowMicrophone +
                ", uuid='" + uuid + '\'' +
                ", androidUuid='" + androidUuid + '\'' +
                ", resourceId='" + resourceId + '\'' +
                ", appVersion='" + appVersion + '\'' +
                '}';
    }
}
