/*
 * Pairs a date string with max, avg and min Doubles, and copy() can replace any one of them.
 */
package com.lorvetro.module.bean.forecast

data class Temperature(
    var date: String,
    var max: Double,
    var avg: Double,
    var min: Double
)
