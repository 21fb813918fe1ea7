package com.elmemex.base.bean.locate

import java.io.Serializable

/** What a weather page's header holds: place, current weather and temperature, air quality. */
class HeaderBean : Serializable {
    /**
     * There is no serialVersionUID, so any field change alters the computed ID and older
     * serialized copies no longer read.
     */
    var address: String? = null
    var weather: WeatherUtilBean? = null
    var currTemp: Int = 0
    var aqi: Int = 0
    var aqiStr: String? = null
    var hourForecast: String? = null

    /**
     * hourForecast is left out.
     */
    override fun toString() = "HeaderBean(address=$address, weather=$weather, currTemp=$currTemp, aqi=$aqi, aqiStr=$aqiStr)"
}
