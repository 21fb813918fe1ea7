/*
 * Bundles status strings, lang, a Result, a Long server_time, an Int tzshift, unit and a Double
 * list for location.
 */
package com.lorvetro.module.bean.forecast

data class ForecastResult(
    var status: String,
    var lang: String,
    var result: Result,
    var server_time: Long,
    var api_status: String,
    var tzshift: Int,
    var api_version: String,
    var unit: String,
    var location: List<Double>
)
