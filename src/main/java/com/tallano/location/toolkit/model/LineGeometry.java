/*
 * A polygon fence given by its vertex list; the getter returns that same list, not a copy.
 */
package com.tallano.location.toolkit.model;

import java.util.List;

public class LineGeometry extends Geometry {
    private final List<GeoPoint> coordinates;

    public LineGeometry(List<GeoPoint> coordinates) {
        this.coordinates = coordinates;
    }

    @Override
    public String getType() {
        return "LineString";
    }

    public List<GeoPoint> getCoordinates() {
        return coordinates;
    }
}
