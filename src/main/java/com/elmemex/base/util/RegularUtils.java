package com.elmemex.base.util;

public class RegularUtils {
    /** An 11-digit mainland mobile number: 1, then 3-9, then nine digits. */
    public static boolean validatePhoneNumber(String phone) {
        // matches needs the whole string, so spaces or a +86 prefix fail.
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }

    /** A password of 6 to 16 letters or digits. */
    public static boolean isPassword(String pwd) {
        // Only ASCII letters and digits: symbols fail.
        return pwd != null && pwd.matches("[A-Za-z0-9]{6,16}");
    }
}
