/*
 * Computes the MD5 of a string's UTF-8 bytes as 32 lowercase hex characters, zero-padding bytes
 * below 16; any failure propagates as an Exception.
 */
package com.melredor.tonglehui.util;

import java.security.MessageDigest;

public class Md5Util {
    public static String md5Hex (String src) throws Exception {
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        byte[] b = md5.digest(src.getBytes("UTF-8"));
        StringBuilder sb = new StringBuilder(b.length * 2);
        int v;
        for (int i = 0; i < b.length; i++) {
            v = b[i] & 0xFF;
            if (v < 16) {
                sb.append("0");
            }
            sb.append(Integer.toHexString(v));
        }
        return sb.toString();
    }
}
