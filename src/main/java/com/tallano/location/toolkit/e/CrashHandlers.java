package com.tallano.location.toolkit.e;

import android.util.Log;

/** Records errors of the SDK's threads instead of letting them end the app. */
public final class CrashHandlers {
    private CrashHandlers() {
    }

    /**
     * Install on SDK threads; it only logs, and the thread still ends afterwards.
     */
    public static final Thread.UncaughtExceptionHandler EXCEPTION_HANDLER =
            (thread, e) -> writeException2File(e);

    public static void writeException2File(Throwable t) {
        LogUtil.e("WzException", Log.getStackTraceString(t));
    }
}
