package com.tallano.location.toolkit.wifi;

import java.util.Vector;

/** The SDK's view of the Wi-Fi service. */
public interface WifiManager {
    Vector<WifiNetwork> getWifiNetworks();

    boolean requestWifiScan();

    /**
     * maxAllowedAge bounds how old the last scan may be and still count as valid.
     */
    boolean isScanResultValid(long maxAllowedAge);

    String getConnectingWifiMacAddress(Vector<WifiNetwork> wifiNetworks);
}
