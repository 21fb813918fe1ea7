/*
 * Pairs one Double value with a datetime string; the value comes first in destructuring.
 */
package com.lorvetro.module.bean.forecast

data class TemperatureX(
    var value: Double,
    var datetime: String
)
