package com.tallano.location.toolkit.e;

import android.content.Context;

import com.tallano.location.MapsInitializer;

public final class PrivacyUtils {
    private PrivacyUtils() {
    }

    /** Whether the user agreed to the privacy policy (set through MapsInitializer). */
    public static boolean getPrivacyAgree(Context context) {
        return MapsInitializer.isPrivacyAgree(context);
    }
}
