package com.lorvetro.module.bean.forecast

/**
 * One day's summary keyed by date: maximum, average and minimum.
 */
data class Pm25(
    var date: String,
    var max: Double,
    var avg: Double,
    var min: Double
)
