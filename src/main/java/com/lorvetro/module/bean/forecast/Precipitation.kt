package com.lorvetro.module.bean.forecast

/**
 * One day's summary keyed by date: maximum, average and minimum.
 */
data class Precipitation(
    var date: String,
    var max: Double,
    var avg: Double,
    var min: Double
)
