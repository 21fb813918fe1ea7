/*
 * Hashes text to a hex MD5 string, or "" if hashing fails.
 */
package com.tallano.location.toolkit.e;

import java.security.MessageDigest;

public final class Md5Utils {
    private Md5Utils() {
    }

    /** Lower-case hex MD5 of the UTF-8 text. */
    public static String getMD5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Each of the 16 digest bytes becomes two hex digits, giving 32 characters. %02x
                // keeps leading zeros, so 0x0a prints as "0a".
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
