/*
 * Parses a position estimate from the server's JSON and writes it back in the same shape.
 */
package com.tallano.location.toolkit.model;

import org.json.JSONException;
import org.json.JSONObject;

/** A position estimate: a point, its accuracy (m) and its source (gnss, cellular, wifi). */
public class Estimate implements MakeJSONObject {
    public GeoPoint point = new GeoPoint();
    public double accuracy;
    public String source;
    public long timestamp;

    public Estimate() {
    }

    /**
     * Missing values default to 0 and "". Without a "point" object, the point stays the default
     * (0, 0) rather than becoming null.
     */
    public Estimate(JSONObject jso) {
        JSONObject p = jso.optJSONObject("point");
        if (p != null) {
            // GeoPoint's constructor takes longitude before latitude.
            point = new GeoPoint(p.optDouble("longitude", 0), p.optDouble("latitude", 0));
            point.altitude = p.optDouble("altitude", 0);
        }
        accuracy = jso.optDouble("accuracy", 0);
        source = jso.optString("source");
        timestamp = jso.optLong("timestamp");
    }

    @Override
    public JSONObject makeJSONObject() {
        JSONObject o = new JSONObject();
        try {
            // The point is always written as a nested object with all three coordinates, so a
            // default estimate still gives longitude 0 and latitude 0.
            o.put("point", new JSONObject().put("longitude", point.longitude)
                    .put("latitude", point.latitude).put("altitude", point.altitude));
            o.put("accuracy", accuracy);
            o.putOpt("source", source);
            o.put("timestamp", timestamp);
        } catch (JSONException ignored) {
        }
        return o;
    }
}
