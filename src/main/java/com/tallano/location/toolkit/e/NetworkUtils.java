/*
 * Network helpers: an ordering for Wi-Fi scan results and a check for an active connection.
 */
package com.tallano.location.toolkit.e;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.tallano.location.toolkit.wifi.WifiNetwork;

import java.util.Comparator;

public final class NetworkUtils {
    private NetworkUtils() {
    }

    /** Strongest signal first (-40 dBm before -80 dBm). */
    public static final Comparator<WifiNetwork> COMPARATOR =
            (a, b) -> Integer.compare(b.getSignalStrength(), a.getSignalStrength());

    public static boolean isNetworkConnected(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            // No active network gives null and so false. Any failure of the lookup also counts as
            // not connected.
            return info != null && info.isConnected();
        } catch (Exception e) {
            return false;
        }
    }
}
