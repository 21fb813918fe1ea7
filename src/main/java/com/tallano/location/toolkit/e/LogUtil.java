/*
 * Error logging through android.util.Log; a null message is logged as "null".
 */
package com.tallano.location.toolkit.e;

import android.util.Log;

public final class LogUtil {
    private LogUtil() {
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
