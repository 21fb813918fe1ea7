/*
 * One forecast day: labels, condition bean, air-condition text and integer temperature bounds.
 */
package com.lorvetro.module.bean

import com.elmemex.base.bean.locate.WeatherUtilBean

data class FutureDayWeather(
    var day: String,
    var date: String,
    var weather: WeatherUtilBean,
    var airCondition: String,
    var minTemp: Int,
    var maxTemp: Int
)
