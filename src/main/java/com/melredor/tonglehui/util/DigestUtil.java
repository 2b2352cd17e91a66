package com.melredor.tonglehui.util;

import java.security.MessageDigest;

/**
 * 能够线程安全地计算字符串的MD5值.
 */

public class DigestUtil {

    private static ThreadLocal<MessageDigest> digestHolder =
            new ThreadLocal<MessageDigest>() {
                @Override
                protected MessageDigest initialValue() {
                    return createDigest();
                }

                protected MessageDigest createDigest() {
                    MessageDigest localMessageDigest = null;
                    try {
                        localMessageDigest = MessageDigest.getInstance("MD5");
                    } catch (Exception localException) {
                    }
                    return localMessageDigest;
                }
            };

    public static String digestString(String paramString) {
        return digestBytes(paramString.getBytes());
    }

    public static String digestBytes(byte[] paramArrayOfByte) {
        MessageDigest localMessageDigest = digestHolder.get();
        localMessageDigest.reset();
        localMessageDigest.update(paramArrayOfByte);
        byte[] arrayOfByte = localMessageDigest.digest();
        return toHexString(arrayOfByte);
    }

    public static String toHexString(byte[] paramArrayOfByte) {
        StringBuilder localStringBuilder =
                new StringBuilder(paramArrayOfByte.length + paramArrayOfByte.length);
        for (int i = 0; i < paramArrayOfByte.length; i++) {
            if ((paramArrayOfByte[i] & 0xFF) < 16) {
                localStringBuilder.append("0");
            }
            localStringBuilder
                    .append(Long.toString(paramArrayOfByte[i] & 0xFF, 16));
        }
        return localStringBuilder.toString();
    }

    public static byte[] longsToBytes(long[] paramVarArgs) {
        byte[] arrayOfByte = new byte[paramVarArgs.length * 8];
        for (int j = 0; j < paramVarArgs.length; j++) {
            arrayOfByte[(0 + j * 8)] = ((byte) (int) (paramVarArgs[j] >> 56));
            arrayOfByte[(1 + j * 8)] = ((byte) (int) (paramVarArgs[j] >> 48));
            arrayOfByte[(2 + j * 8)] = ((byte) (int) (paramVarArgs[j] >> 40));
            arrayOfByte[(3 + j * 8)] = ((byte) (int) (paramVarArgs[j] >> 32));
            arrayOfByte[(4 + j * 8)] = ((byte) (int) (paramVarArgs[j] >> 24));
            arrayOfByte[(5 + j * 8)] = ((byte) (int) (paramVarArgs[j] >> 16));
            arrayOfByte[(6 + j * 8)] = ((byte) (int) (paramVarArgs[j] >> 8));
            arrayOfByte[(7 + j * 8)] = ((byte) (int) (paramVarArgs[j] >> 0));

        }
        return arrayOfByte;
    }

    public static String hashLongs(long[] paramVarArgs) {
        return digestBytes(longsToBytes(paramVarArgs));
    }

    public static void main(String[] args) {
        System.out.println(digestString("123312312312312"));
    }
}
