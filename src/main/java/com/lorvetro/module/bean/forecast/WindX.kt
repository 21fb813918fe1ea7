package com.lorvetro.module.bean.forecast

/**
 * One hourly wind reading: direction and speed at a datetime.
 */
data class WindX(
    var direction: Double,
    var speed: Double,
    var datetime: String
)
