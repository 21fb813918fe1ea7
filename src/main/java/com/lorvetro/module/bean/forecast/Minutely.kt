package com.lorvetro.module.bean.forecast

/**
 * Precipitation of the next two hours, minute by minute, with its description.
 */
data class Minutely(
    var status: String,
    var description: String,
    var probability: List<Double>,
    var precipitation_2h: List<Double>,
    var precipitation: List<Double>
)
