/*
 * Builds the JSON of a trace request: id and timestamp at the top, the device fields nested under
 * "asset", and the location report under "location" when there is one. The timestamp is taken when
 * the object is created, not when it is serialized, so later calls to toJsonString repeat the same
 * time.
 */
package com.tallano.location.toolkit.model;

import org.json.JSONException;
import org.json.JSONObject;

/** A trace request: the asset (device) and its location report. */
public class TrackResult {
    public String id;
    public long timestamp = System.currentTimeMillis();
    public String assetId;
    public String manufacturer;
    public String model;
    public String sdkVersion;
    public LocationReport location;

    public JSONObject makeJSONObject() {
        JSONObject o = new JSONObject();
        try {
            // putOpt leaves id out when it is null, while timestamp is always written.
            o.putOpt("id", id).put("timestamp", timestamp);
            o.put("asset", new JSONObject().putOpt("id", assetId).putOpt("manufacturer", manufacturer)
                    .putOpt("model", model).putOpt("sdkVersion", sdkVersion));
            // A null location drops the key entirely instead of writing an empty object.
            if (location != null) {
                o.put("location", location.makeJSONObject());
            }
        } catch (JSONException ignored) {
        }
        return o;
    }

    public String toJsonString() {
        return makeJSONObject().toString();
    }
}
