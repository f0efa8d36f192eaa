/*
 * Plain holder for three offline-auth settings, an app code, a license file path and an auth SN,
 * each written and read through its own setter and getter without checks.
 */
package com.baidu.speech.utils.auth;

public class OfflineParams {

    /**
     * All three fields stay null until their setters are called.
     */
    private String AppCode;

    private String LicenseFilePath;

    private String AuthSN;

    public String getAppCode() {
        return AppCode;
    }

    public String getLicenseFilePath() {
        return LicenseFilePath;
    }

    public String getAuthSN() {
        return AuthSN;
    }

    public void setAppCode(String appCode) {
        AppCode = appCode;
    }

    public void setLicenseFilePath(String licenseFilePath) {
        LicenseFilePath = licenseFilePath;
    }

    public void setAuthSN(String authSN) {
        AuthSN = authSN;
    }
}
