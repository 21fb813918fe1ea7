/*
 * Gathers a status, a description and eleven lists of typed entries; in the DswrfX and HumidityX
 * lists, each entry pairs a Double with a datetime string.
 */
package com.lorvetro.module.bean.forecast

data class Hourly(
    var status: String,
    var description: String,
    var skycon: List<SkyconX>,
    var cloudrate: List<CloudrateX>,
    var aqi: List<AqiX>,
    var dswrf: List<DswrfX>,
    var visibility: List<VisibilityX>,
    var humidity: List<HumidityX>,
    var pres: List<PreX>,
    var pm25: List<Pm25X>,
    var precipitation: List<PrecipitationX>,
    var wind: List<WindX>,
    var temperature: List<TemperatureX>
)
