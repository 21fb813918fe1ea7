/*
 * A plain serializable coordinate holder; altitude defaults to 0.
 */
package com.tallano.location.toolkit.model;

import java.io.Serializable;

/** A WGS84 point (degrees, metres). */
public class GeoPoint implements Serializable {
    public double longitude;
    public double latitude;
    public double altitude;

    public GeoPoint() {
    }

    /**
     * Longitude comes first, so new GeoPoint(116.4, 39.9) is longitude 116.4, latitude 39.9.
     */
    public GeoPoint(double longitude, double latitude) {
        this.longitude = longitude;
        this.latitude = latitude;
    }
}
