/*
 * One dswrf entry for a date, holding its max, average and min values.
 */
package com.lorvetro.module.bean.forecast

data class Dswrf(
    var date: String,
    var max: Double,
    var avg: Double,
    var min: Double
)
