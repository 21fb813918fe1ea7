package com.tallano.location.toolkit.e;

import com.tallano.location.toolkit.model.GeoPoint;

import java.util.List;

/** Geometry on WGS84 points; states are 0 inside, 1 outside. */
public final class GeoUtils {
    private GeoUtils() {
    }

    /** Great-circle distance in metres. */
    public static double distance(GeoPoint a, GeoPoint b) {
        double lat1 = Math.toRadians(a.latitude);
        double lat2 = Math.toRadians(b.latitude);
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(b.longitude - a.longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        // Haversine with Earth radius 6,371,000 m; one degree of latitude comes to about 111,195
        // m.
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    public static int checkStateByRadius(GeoPoint location, GeoPoint center, double radius) {
        // A point exactly on the circle counts as inside.
        return distance(location, center) <= radius ? 0 : 1;
    }

    /** Ray casting: a ray east of the point crosses the polygon's edges an odd number of times inside. */
    public static int checkStateByRay(GeoPoint location, List<GeoPoint> polygon) {
        boolean inside = false;
        // j trails i, so the closing edge from the last vertex to the first is tested first. An
        // empty polygon gives 1.
        for (int i = 0, j = polygon.size() - 1; i < polygon.size(); j = i++) {
            GeoPoint p = polygon.get(i);
            GeoPoint q = polygon.get(j);
            // The straddle test rejects horizontal edges before the division, so it never divides
            // by zero.
            if ((p.latitude > location.latitude) != (q.latitude > location.latitude)
                    && location.longitude < (q.longitude - p.longitude) * (location.latitude - p.latitude)
                    / (q.latitude - p.latitude) + p.longitude) {
                inside = !inside;
            }
        }
        return inside ? 0 : 1;
    }
}
