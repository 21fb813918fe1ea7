/*
 * Stores and reads the last server response string per key in the private "wz_track_cache"
 * preferences. getLastTrackResp returns null when nothing was saved.
 */
package com.tallano.location.toolkit.e;

import android.content.Context;

/** The last answer of the positioning server, kept per key. */
public final class TrackCache {
    private TrackCache() {
    }

    public static String getLastTrackResp(Context context, String key) {
        return context.getSharedPreferences("wz_track_cache", Context.MODE_PRIVATE).getString(key, null);
    }

    public static void saveLastTrackResp(Context context, String key, String resp) {
        context.getSharedPreferences("wz_track_cache", Context.MODE_PRIVATE).edit().putString(key, resp).apply();
    }
}
