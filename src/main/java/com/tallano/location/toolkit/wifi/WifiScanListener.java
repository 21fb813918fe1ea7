/*
 * Callback that receives the access points found when a Wi-Fi scan completes.
 */
package com.tallano.location.toolkit.wifi;

import java.util.Vector;

public interface WifiScanListener {
    void onWifiScanComplete(Vector<WifiNetwork> networks);
}
