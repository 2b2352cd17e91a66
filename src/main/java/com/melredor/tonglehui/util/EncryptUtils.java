package com.melredor.tonglehui.util;

/**
 * Password digests sent at login.
 */
public class EncryptUtils {

    /**
     * The salted double MD5 of AppUtils.encryptString, the form the consumer login sends.
     */
    public static String encrypt(String password) {
        return AppUtils.encryptString(password);
    }

    /**
     * The plain MD5 of the text, as 32 lower-case hex digits.
     */
    public static String md5(String password) {
        return DigestUtil.digestString(password);
    }
}
