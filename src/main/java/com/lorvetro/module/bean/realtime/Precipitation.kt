package com.lorvetro.module.bean.realtime

/**
 * Current precipitation: intensity here and distance to the nearest rain.
 */
data class Precipitation(
    var intensity: Double,
    var distance: Double
)
