/*
 * Current conditions in one flat ResultBean with nested ultraviolet and wind parts. Every nested
 * object is created up front, so a builder can set fields without null checks.
 */
package com.lorvetro.module.bean.realtime

/**
 * The current weather as the weather page shows it, built by WeatherPresenter from the server's
 * answer.
 */
class RealTimeResult {
    var status: String? = null
    var result = ResultBean()

    class ResultBean {
        var status: String? = null
        var temperature: Double = 0.0
        var humidity: Double = 0.0
        var skycon: String? = null
        var weather: String? = null
        var aqi: Double = 0.0
        // Pollutant readings start as "?", which stays for any reading the builder does not set.
        var o3: String = "?"
        var co: String = "?"
        var pm10: String = "?"
        var pm25: String = "?"
        var no2: String = "?"
        var so2: String = "?"
        var ultraviolet = UltravioletBean()
        var wind = WindBean()

        class UltravioletBean {
            var index: Double = 0.0
            var desc: String? = null
        }

        class WindBean {
            var wind_direction_name: String? = null
            var wind_power: String? = null
        }

        // Shows only four fields, enough to identify a result in a log.
        override fun toString() = "Result(temperature=$temperature, weather=$weather, aqi=$aqi, co=$co)"
    }

    override fun toString() = "RealTimeResult(status=$status, result=$result)"
}
