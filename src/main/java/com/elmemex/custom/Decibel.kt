package com.elmemex.custom

/**
 * The latest decibel reading, shared between the sampling loop and the display.
 */
object Decibel {
    /**
     * A plain field with no locking; 0 until the first reading.
     */
    var dbCount = 0f
}
