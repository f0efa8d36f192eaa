/*
 * Returns the MD5 of the text's UTF-8 bytes as lowercase hex, each byte padded to two digits; a
 * byte 0x0A gives "0a", not "a". Any exception, including a null text, leaves the digest empty and
 * yields "".
 */
package com.meltara.speech.util;

import java.security.MessageDigest;

public class Md5Util {
    public static String md5(String text) {
        byte[] digest = new byte[0];
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            digest = md.digest(text.getBytes("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        StringBuilder sb = new StringBuilder(digest.length * 2);
        for (byte b : digest) {
            int i = b & 0xFF;
            if (i < 0x10)
                sb.append('0');

            sb.append(Integer.toHexString(i));
        }
        return sb.toString();
    }
}
