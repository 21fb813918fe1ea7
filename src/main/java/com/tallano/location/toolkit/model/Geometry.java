package com.tallano.location.toolkit.model;

import java.io.Serializable;

/** A fence shape: "Point" (circle around a point) or "LineString" (closed polygon). */
public abstract class Geometry implements Serializable {
    public abstract String getType();
}
