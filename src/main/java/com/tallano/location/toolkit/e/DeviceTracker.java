package com.tallano.location.toolkit.e;

import android.content.Context;

/** The device the service reports for: its id, taken once when the service initialises. */
public class DeviceTracker {
    private final String deviceId;

    public DeviceTracker(Context context) {
        // Read once; a later change of the Android id is not seen by this tracker.
        deviceId = DeviceInfo.getDeviceId(context);
    }

    public String getDeviceId() {
        return deviceId;
    }
}
