package com.lorvetro.module.bean.forecast

/**
 * One hourly reading stamped by its datetime.
 */
data class Pm25X(
    var value: Double,
    var datetime: String
)
