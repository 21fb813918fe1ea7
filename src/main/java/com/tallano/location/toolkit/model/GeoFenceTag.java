/*
 * Marks the source of a fence event, online or offline.
 */
package com.tallano.location.toolkit.model;

public enum GeoFenceTag {
    ONLINE, OFFLINE
}
