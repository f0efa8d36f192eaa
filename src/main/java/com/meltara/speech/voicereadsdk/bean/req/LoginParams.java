/*
 * Login request parameters: the same identity, permission, uuid, ad slot and signature fields as
 * the status parameters, plus device type, brand, screen width and height, system version, package
 * name and SHA1. The constructor takes all eighteen values at once and computes sign from
 * appSecret. appSecret is not stored in any field. The device and screen details do not enter the
 * signature.
 */
package com.meltara.speech.voicereadsdk.bean.req;

import com.meltara.speech.util.Md5Util;

/**
 * 登录时的参数
 */
public class LoginParams {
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
     * Fixed version string, independent of the constructor arguments.
     */
    public String appVersion = "4.2.0.0";

    /**
     * 设备品牌型号
     */
    public String deviceType;

    /**
     * 设备的品牌
     */
    public String deviceBrand;

    /**
     * 屏幕宽度
     */
    public int screenWidth;

    /**
     * 屏幕高度
     */
    public int screenHeight;

    /**
     * 系统版本
     */
    public String systemVersion;

    /**
     * 媒体包名
     */
    public String mediaPacketName;

    /**
     * 媒体 SHA1
     */
    public String mediaSha1;


    /**
     * Arguments are positional: many neighbouring Strings, and screenWidth before screenHeight,
     * both ints, so swapped values compile unnoticed. Permission flags are ints; the field
     * defaults of 0 are always overwritten here.
     */
    public LoginParams(String deviceIdentity,
                       String oaid,
                       String appId,
                       String appSecret,
                       String mediaUserId,
                       int allowWrite,
                       int allowGetStatus,
                       int allowMicrophone,
                       String uuid,
                       String androidUuid,
                       String resourceId,
                       String deviceType,
                       String deviceBrand,
                       int screenWidth,
                       int screenHeight,
                       String systemVersion,
                       String mediaPacketName,
                       String mediaSha1) {
        this.deviceIdentity = deviceIdentity;
        this.oaid = oaid;
        this.appId = appId;
        this.mediaUserId = mediaUserId;
        // platform already holds 1 from its initializer when this runs, so the signature always
        // ends with "1".
        this.sign = createSign(appSecret, appId, deviceIdentity,
                mediaUserId, oaid
        );
        this.allowGetStatus = allowGetStatus;
        this.allowWrite = allowWrite;
        this.allowMicrophone = allowMicrophone;
        this.uuid = uuid;
        this.androidUuid = androidUuid;
        this.resourceId = resourceId;
        this.deviceType = deviceType;
        this.deviceBrand = deviceBrand;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        this.systemVersion = systemVersion;
        this.mediaPacketName = mediaPacketName;
        this.mediaSha1 = mediaSha1;
    }


    /**
     * Same recipe as the status parameters: appSecret + appId + deviceIdentity + mediaUserId +
     * oaid + platform, then Md5Util. Example: "s", "a", "d", "m", "o" becomes "sadmo1" before
     * hashing. Nulls become the text "null", so a missing oaid still yields a signature.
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
     * Prints every field, sign included.
     */
    @Override
    public String toString() {
        return "LoginParams{" +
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
                ", deviceType='" + deviceType + '\'' +
                ", deviceBrand='" + deviceBrand + '\'' +
                ", screenWidth=" + screenWidth +
                ", screenHeight=" + screenHeight +
                ", systemVersion='" + systemVersion + '\'' +
                ", mediaPacketName='" + mediaPacketName + '\'' +
                ", mediaSha1='" + mediaSha1 + '\'' +
                '}';
    }
}
