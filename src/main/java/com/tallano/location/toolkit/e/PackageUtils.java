/*
 * Returns the app's package name as its package id.
 */
package com.tallano.location.toolkit.e;

import android.content.Context;

public final class PackageUtils {
    private PackageUtils() {
    }

    public static String getPackageId(Context context) {
        return context.getPackageName();
    }
}
