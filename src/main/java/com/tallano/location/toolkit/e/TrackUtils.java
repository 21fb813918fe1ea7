/*
 * Builds TrackResult records from a fresh random id per call, the device id as the asset, the
 * build's maker and model, and the given SDK version and report.
 */
package com.tallano.location.toolkit.e;

import android.content.Context;
import android.os.Build;

import com.tallano.location.toolkit.model.LocationReport;
import com.tallano.location.toolkit.model.TrackResult;

import java.util.UUID;

/** Wraps a location report into the trace request of this device. */
public final class TrackUtils {
    private TrackUtils() {
    }

    public static TrackResult getTrack(Context context, String deviceId, LocationReport report, String version) {
        TrackResult track = new TrackResult();
        track.id = UUID.randomUUID().toString();
        track.assetId = deviceId;
        track.manufacturer = Build.MANUFACTURER;
        track.model = Build.MODEL;
        track.sdkVersion = version;
        track.location = report;
        return track;
    }

    public static TrackResult getFastLocationTrack(Context context, LocationReport report, String version) {
        // Uses DeviceInfo.getDeviceId, which is the Android id or the stored UUID, not any custom
        // id.
        return getTrack(context, DeviceInfo.getDeviceId(context), report, version);
    }
}
