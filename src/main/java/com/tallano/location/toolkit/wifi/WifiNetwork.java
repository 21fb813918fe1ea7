package com.tallano.location.toolkit.wifi;

/** An access point seen in a scan. */
public interface WifiNetwork {
    String getMACAddress();

    int getSignalStrength();

    long getTimestamp();

    String getSSID();

    int getFrequency();
}
