package com.lorvetro.module.bean.forecast

/**
 * One day's wind: the strongest, average and weakest direction and speed.
 */
data class Wind(
    var date: String,
    var max: Avg,
    var avg: Avg,
    var min: Avg
)
