package com.tallano.location.toolkit.e;

import android.content.Context;
import android.text.TextUtils;

public final class UrlUtils {
    private UrlUtils() {
    }

    public static final String DEFAULT_HOST = "https://location.tallano.com";
    public static final String TRACE_PATH = "/location/v1/trace";

    /** The trace URL set in the options, else the server named by "measure.server", else the default. */
    public static String getTraceUrl(Context context, String traceUrl) {
        if (!TextUtils.isEmpty(traceUrl)) {
            return traceUrl;
        }
        // A JVM system property; it replaces only the host, e.g. "X" gives "X/location/v1/trace",
        // so it must not end with a slash.
        String host = System.getProperty("measure.server");
        return (TextUtils.isEmpty(host) ? DEFAULT_HOST : host) + TRACE_PATH;
    }
}
