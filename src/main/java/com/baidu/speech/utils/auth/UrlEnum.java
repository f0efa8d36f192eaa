/*
 * Keeps one base URL per constant and resolves host names to IP address strings. Every constant
 * must implement the three protocol and IP lookups; GETLICENSE_SERVER returns null from all three,
 * so only getUrl gives it a real value.
 */
package com.baidu.speech.utils.auth;

import java.net.InetAddress;

/**
 * the config url.
 */
enum UrlEnum {
    /**
     * 获取授权文件接口
     */
    GETLICENSE_SERVER("https://audio-auth.example/auth/") {
        @Override
        public String getUrlByProtocol(String protocol) {
            return null;
        }

        @Override
        public String getIpUrlByProtocol(String protocol) {
            return null;
        }

        @Override
        public String getIpUrl() {
            return null;
        }

    };
    private final String url;
    UrlEnum(String url) {
        this.url = url;
    }
    public static String getIp(String hostname) {
        try {
            // getByName may query DNS; any failure is printed and turned into a null result
            // instead of being thrown.
            InetAddress address = InetAddress.getByName(hostname);
            return address.getHostAddress();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns the URL fixed when the constant was built.
     */
    public String getUrl() {
        return url;
    }
    /**
     * 传入https或者http获取实际url
     */
    public abstract String getUrlByProtocol(String protocol);

    /**
     * 传入https或者http获取实际url，IP方式
     */
    public abstract String getIpUrlByProtocol(String protocol);

    public abstract String getIpUrl();
}
