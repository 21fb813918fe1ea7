package com.lorvetro.module.bean.forecast

/**
 * One hourly reading stamped by its datetime.
 */
data class VisibilityX(
    var value: Double,
    var datetime: String
)
