/*
 * Carries the client's locate settings with their defaults. Being Serializable, it can be passed
 * to the service as bytes.
 */
package com.tallano.location.toolkit.model;

import java.io.Serializable;

/** The client's locate options, sent to the service serialized. */
public class LocateOption implements Serializable {
    public int countPerSync = 1;
    public int interval = 10000;
    public int frequency = 20000;
    public int wifiListMaxCount = 30;
    public int httpTimeout = 10000;
    public int serviceMode = 0;
    public boolean isAllowBack;
    public boolean isNeedAddress = true;
    public boolean isNeedPosition = true;
    public boolean isNeedScenario = true;
    public boolean isNeedTag;
    public boolean isNeedLocationid;
    public boolean isRequiredWifi;
    public boolean isFastLocation;
    public boolean isCanLockLocation;
    public boolean isUsingSensor;
    public boolean isLocateOnce;
    public String deviceId;
    public String userId;
    public String coordinateType = "wgs84";
    public String traceUrl;
    public String reportUrls;
    public TransportMode transportMode = TransportMode.AUTO;
    public LocationMode locationMode = LocationMode.OUTDOORS;

    /** value clamped to [min, max]. */
    public static int getValidValue(int value, int min, int max) {
        // Applies max first, then min. Example: getValidValue(500, 1000, 60000) gives 1000, and
        // 90000 gives 60000. If min exceeds max, the result is min.
        return Math.max(min, Math.min(max, value));
    }
}
