/*
 * Four transport modes; their declaration order fixes the ordinals, AUTO being 0.
 */
package com.tallano.location;

public enum WzTransportMode {
    AUTO, WALKING, DRIVING, RIDING
}
