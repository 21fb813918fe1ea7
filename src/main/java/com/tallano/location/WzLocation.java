/*
 * Wraps the server's JSON answer: the whole object is kept for toJsonString, and the position and
 * address values are copied into plain fields once, in the constructor. Each level of the tree is
 * optional. A missing "location", "position", "point" or "address" object leaves its fields at 0
 * or empty text rather than failing. parse turns raw text into an instance.
 */
package com.tallano.location;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A located position as the positioning server answered it:
 * {"location":{"position":{"point":{"longitude","latitude"},"accuracy","source","timestamp"},
 * "address":{"province","city","district","street"}}}.
 */
public final class WzLocation {

    private final JSONObject json;
    private double latitude;
    private double longitude;
    private double accuracy;
    private String source = "";
    private long time;
    private String province = "";
    private String city = "";
    private String district = "";
    private String street = "";

    public WzLocation(JSONObject json) {
        // The object is stored as given, so later changes to it show in toJsonString but not in
        // the fields read here.
        this.json = json;
        JSONObject location = json.optJSONObject("location");
        if (location == null) {
            return;
        }
        JSONObject position = location.optJSONObject("position");
        if (position != null) {
            JSONObject point = position.optJSONObject("point");
            if (point != null) {
                // optDouble also gives the default 0 for a value that is not a number;
                // FastLocationResultHandler treats latitude and longitude both being 0 as no
                // position.
                latitude = point.optDouble("latitude", 0);
                longitude = point.optDouble("longitude", 0);
            }
            accuracy = position.optDouble("accuracy", 0);
            source = position.optString("source");
            time = position.optLong("timestamp");
        }
        JSONObject address = location.optJSONObject("address");
        if (address != null) {
            province = address.optString("province");
            city = address.optString("city");
            district = address.optString("district");
            street = address.optString("street");
        }
    }

    /** Parses the server's answer; null when it is not JSON. */
    public static WzLocation parse(String text) {
        try {
            return new WzLocation(new JSONObject(text));
        } catch (JSONException | NullPointerException e) {
            return null;
        }
    }

    public String toJsonString() {
        return json.toString();
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getAccuracy() {
        return accuracy;
    }

    public String getSource() {
        return source;
    }

    public long getTime() {
        return time;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }

    @Override
    public String toString() {
        return "WzLocation{" + latitude + "," + longitude + " ±" + accuracy + " " + source + " "
                + province + " " + city + " " + district + " " + street + "}";
    }
}
