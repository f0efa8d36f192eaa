/*
 * Builds one fixed address string with sdk and version-code parameters, ending in '#'.
 */
package com.meltara.speech.config;

/**
 * sdk快站地址
 */
public class SdkUrls {

    public static String buildUrl() {
        String urlPrefix = "https://front.example" + "?sdk=1";
        return urlPrefix + "&versionCode=" + 20211213 + "#";
    }
}
