/*
 * Holds one date's maximum, average and minimum readings as mutable doubles.
 */
package com.lorvetro.module.bean.forecast

data class Aqi(
    var date: String,
    var max: Double,
    var avg: Double,
    var min: Double
)
