package com.tallano.location.toolkit.model;

/** Outdoor positioning, or indoor by Bluetooth beacons. */
public enum LocationMode {
    /**
     * Adding a mode means every branch over this enum must handle it.
     */
    OUTDOORS, INDOORS_BE
}
