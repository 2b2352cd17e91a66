/*
 * Computes MD5 digests as lowercase hex strings for text, raw bytes or arrays of longs. One
 * MessageDigest is kept per thread in a ThreadLocal, so concurrent callers never share digest
 * state. digestString and hashLongs both go through digestBytes, which resets, feeds and finishes
 * the thread's digest and then passes the 16 bytes to toHexString.
 */
package com.melredor.tonglehui.util;

import java.security.MessageDigest;

/**
 * 能够线程安全地计算字符串的MD5值.
 */

public class DigestUtil {

    /**
     * initialValue runs once per thread, on that thread's first get.
     */
    private static ThreadLocal<MessageDigest> digestHolder =
            new ThreadLocal<MessageDigest>() {
                @Override
                protected MessageDigest initialValue() {
                    return createDigest();
                }

                protected MessageDigest createDigest() {
                    MessageDigest digest = null;
                    try {
                        digest = MessageDigest.getInstance("MD5");
                    } catch (Exception e) {
                    }
                    return digest;
                }
            };

    public static String digestString(String text) {
        // Encodes with the platform default charset, whereas Md5Util always uses UTF-8.
        return digestBytes(text.getBytes());
    }

    public static String digestBytes(byte[] bytes) {
        MessageDigest digest = digestHolder.get();
        // reset clears anything left over from an earlier call on this thread.
        digest.reset();
        digest.update(bytes);
        byte[] hash = digest.digest();
        return toHexString(hash);
    }

    public static String toHexString(byte[] bytes) {
        StringBuilder hex =
                new StringBuilder(bytes.length + bytes.length);
        for (int i = 0; i < bytes.length; i++) {
            // Pads values below 16 so every byte takes two characters: 0x0A becomes "0a", and the
            // & 0xFF turns -1 into 255, which is "ff".
            if ((bytes[i] & 0xFF) < 16) {
                hex.append("0");
            }
            hex
                    .append(Long.toString(bytes[i] & 0xFF, 16));
        }
        return hex.toString();
    }

    public static byte[] longsToBytes(long[] values) {
        // Big-endian, eight bytes per long: 1L becomes seven zero bytes followed by 01.
        byte[] bytes = new byte[values.length * 8];
        for (int j = 0; j < values.length; j++) {
            bytes[(0 + j * 8)] = ((byte) (int) (values[j] >> 56));
            bytes[(1 + j * 8)] = ((byte) (int) (values[j] >> 48));
            bytes[(2 + j * 8)] = ((byte) (int) (values[j] >> 40));
            bytes[(3 + j * 8)] = ((byte) (int) (values[j] >> 32));
            bytes[(4 + j * 8)] = ((byte) (int) (values[j] >> 24));
            bytes[(5 + j * 8)] = ((byte) (int) (values[j] >> 16));
            bytes[(6 + j * 8)] = ((byte) (int) (values[j] >> 8));
            bytes[(7 + j * 8)] = ((byte) (int) (values[j] >> 0));

        }
        return bytes;
    }

    public static String hashLongs(long[] values) {
        return digestBytes(longsToBytes(values));
    }

    public static void main(String[] args) {
        System.out.println(digestString("123312312312312"));
    }
}
