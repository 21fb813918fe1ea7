/*
 * Four transport choices: AUTO, walking, driving and riding.
 */
package com.tallano.location.toolkit.model;

public enum TransportMode {
    AUTO, WALKING, DRIVING, RIDING
}
