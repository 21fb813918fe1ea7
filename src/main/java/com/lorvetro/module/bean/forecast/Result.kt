/*
 * Bundles hourly, daily and minutely data with a keypoint string and an integer into one mutable,
 * non-null record.
 */
package com.lorvetro.module.bean.forecast

data class Result(
    var hourly: Hourly,
    var forecast_keypoint: String,
    var primary: Int,
    var daily: Daily,
    var minutely: Minutely
)
