/*
 * Encodes the text in the given charset, hashes it with MD5 and returns 32 hex characters; any
 * failure becomes an IllegalStateException.
 */
package com.bellelia.ymgw.utils;

import java.security.MessageDigest;

public class MD5Utils {
    /**
     * 小写十六进制的 MD5
     */
    public static String MD5Encode(String origin, String charsetName) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(origin.getBytes(charsetName));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff keeps a byte of -1 printing as ff.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
