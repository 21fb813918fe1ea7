/*
 * Holds a satellite fix and writes it as JSON.
 */
package com.tallano.location.toolkit.model;

import org.json.JSONException;
import org.json.JSONObject;

/** The satellite fix of a report. */
public class GnssFix implements MakeJSONObject {
    /**
     * Starts as (0, 0) so that makeJSONObject always has a point to write.
     */
    public GeoPoint lngLat = new GeoPoint();
    public float accuracy;
    public int heading;
    public float velocity;
    public long timestamp;
    public boolean mock;
    public boolean valid;

    @Override
    public JSONObject makeJSONObject() {
        JSONObject o = new JSONObject();
        try {
            o.put("timestamp", timestamp);
            // The point is nested as in Estimate. Every field is written, so an unset fix gives
            // zeros and false flags rather than missing keys.
            o.put("point", new JSONObject().put("longitude", lngLat.longitude)
                    .put("latitude", lngLat.latitude).put("altitude", lngLat.altitude));
            o.put("accuracy", accuracy);
            o.put("heading", heading);
            o.put("velocity", velocity);
            o.put("mock", mock);
            o.put("valid", valid);
        } catch (JSONException ignored) {
        }
        return o;
    }
}
