package com.tallano.location.toolkit.e;

import android.content.Context;

public final class PackageUtils2 {
    private PackageUtils2() {
    }

    public static String getPackageId(Context context) {
        return context.getPackageName();
    }
}
