/*
 * Plain mutable holder for a login response: a token, whether the user is new, and channel and
 * resource-slot details, used only through getters and setters and with no parcel support.
 */
package com.meltara.speech.voicereadsdk.bean.resp;

public class LoginResult {
    /**
     * token
     */
    private String token;
    /**
     * 是否为新用户 true新用户，false旧用户
     */
    private boolean isNewUser;
    /**
     * 渠道号
     */
    private String trackId;
    /**
     * 资源位名称
     */
    private String resourceName;
    /**
     * 资源位Logo
     */
    private String resourceLogo;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public boolean isNewUser() {
        return isNewUser;
    }

    /**
     * The accessor pair isNewUser and setNewUser follows the bean convention for a property called
     * newUser, not for the field name isNewUser.
     */
    public void setNewUser(boolean newUser) {
        isNewUser = newUser;
    }

    public String getTrackId() {
        return trackId;
    }

    public void setTrackId(String trackId) {
        this.trackId = trackId;
    }

    public String getResourceName() {
        return resourceName;
    }

    public void setResourceName(String resourceName) {
        this.resourceName = resourceName;
    }

    public String getResourceLogo() {
        return resourceLogo;
    }

    public void setResourceLogo(String resourceLogo) {
        this.resourceLogo = resourceLogo;
    }
}
