/*
 * The kinds of fence event: entering, staying in, and leaving.
 */
package com.tallano.location.toolkit.model;

public enum GeoFenceEventType {
    ENTER, STAY, OUT
}
