/*
 * Wi-Fi adapter states, the in-between transitions included, plus UNKNOWN.
 */
package com.tallano.location.toolkit.wifi;

public enum WifiState {
    ENABLED, ENABLING, DISABLED, DISABLING, UNKNOWN
}
