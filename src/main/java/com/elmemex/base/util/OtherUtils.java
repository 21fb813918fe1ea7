package com.elmemex.base.util;

import java.text.DecimalFormat;

public class OtherUtils {
    /** Money with two decimals, e.g. 18.0 -> "18.00". */
    public static String moneyFormat(double money) {
        // Rounds half-even and uses the default locale's separator, so some locales give "18,00".
        return new DecimalFormat("0.00").format(money);
    }
}
