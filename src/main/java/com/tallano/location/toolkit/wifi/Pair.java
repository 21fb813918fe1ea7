package com.tallano.location.toolkit.wifi;

/** A named value, e.g. a capability of an access point ("authentication" = "WPA2_PSK"). */
public interface Pair {
    String getName();

    String getValue();
}
