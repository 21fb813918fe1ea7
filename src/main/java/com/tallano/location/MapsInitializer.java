/*
 * Keeps three privacy flags in the private "wz_privacy" preferences. updatePrivacyShow writes
 * "contains" and "show" together, updatePrivacyAgree writes "agree", and isPrivacyAgree reads
 * "agree" back, giving false until it has been written. Writes use apply, so the in-memory values
 * change at once while the disk write happens in the background.
 */
package com.tallano.location;

import android.content.Context;

/** Holds the user's privacy consent for the location SDK (shown / contained / agreed). */
public final class MapsInitializer {
    private MapsInitializer() {
    }

    private static final String PREFS = "wz_privacy";

    public static void updatePrivacyShow(Context context, boolean isContains, boolean isShow) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putBoolean("contains", isContains).putBoolean("show", isShow).apply();
    }

    public static void updatePrivacyAgree(Context context, boolean isAgree) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean("agree", isAgree).apply();
    }

    public static boolean isPrivacyAgree(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean("agree", false);
    }
}
