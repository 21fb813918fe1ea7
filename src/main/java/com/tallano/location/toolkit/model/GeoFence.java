package com.tallano.location.toolkit.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** A geofence: its first geometry, the radius (m) of a point fence, and active hours ("9-18"). */
public class GeoFence implements Serializable {
    public String id;
    public String name;
    public List<Geometry> geometries = new ArrayList<>();
    public double pointRadius;
    public String[] activeTime;
    public boolean isNew;
}
