/*
 * Wraps one GeoPoint as a geometry whose getType reports "Point"; the point is set once by the
 * constructor and never replaced.
 */
package com.tallano.location.toolkit.model;

public class PointGeometry extends Geometry {
    private final GeoPoint coordinates;

    public PointGeometry(GeoPoint coordinates) {
        this.coordinates = coordinates;
    }

    @Override
    public String getType() {
        return "Point";
    }

    public GeoPoint getCoordinates() {
        return coordinates;
    }
}
