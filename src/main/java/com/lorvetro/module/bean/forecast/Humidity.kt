/*
 * Holds one date's max, avg and min as separate, unchecked Double values.
 */
package com.lorvetro.module.bean.forecast

data class Humidity(
    var date: String,
    var max: Double,
    var avg: Double,
    var min: Double
)
