/*
 * Reads the app's identity from the package manager: the declared access key, and the package name
 * used as the app id.
 */
package com.tallano.location.toolkit.e;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public final class AppInfo {
    private AppInfo() {
    }

    /** The access key the app declares as meta-data "com.tallano.location.appkey"; "" when none. */
    public static String checkAppKey(Context context) {
        // A failed lookup is swallowed and, like absent meta-data, yields "". A non-string
        // meta-data value comes back as its String.valueOf text.
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                Object key = info.metaData.get("com.tallano.location.appkey");
                return key == null ? "" : String.valueOf(key);
            }
        } catch (Exception ignored) {
        }
        return "";
    }

    public static String getAppId(Context context) {
        return context.getPackageName();
    }
}
