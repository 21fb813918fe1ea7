/*
 * Pairs a Double value with a datetime String, the same shape as DswrfX.
 */
package com.lorvetro.module.bean.forecast

data class HumidityX(
    var value: Double,
    var datetime: String
)
