/*
 * Gson model of one weather answer. DataBean holds the current observation, air quality and
 * ultraviolet index as single objects. The hourly, daily and sunrise entries stay as string-keyed
 * maps, and each getter sorts their entries and keeps only the values, so the page can read them
 * as lists.
 */
package com.lorvetro.module.bean

import com.google.gson.annotations.SerializedName

/**
 * The weather server's answer for one place (weather_type observe|forecast_1h|forecast_24h|index|rise|air).
 * The hourly, daily and sunrise entries come as maps keyed "0", "1", ...; the field* lists give them in
 * key order.
 */
class AllWeatherBean {
    /**
     * WeatherModule counts only 200 as success.
     */
    var status: Int = 0
    var message: String? = null
    var data: DataBean? = null

    class DataBean {
        var observe: ObserveBean? = null
        var air: AirBean? = null
        var index: IndexBean? = null
        @SerializedName("forecast_1h")
        var forecast1H: Map<String, Forecast1HBean>? = null
        @SerializedName("forecast_24h")
        var forecast24H: Map<String, Forecast24HBean>? = null
        var rise: Map<String, RiseBean>? = null

        /**
         * Each call sorts afresh. The result is null when the map is absent and empty when the map
         * is empty.
         */
        val fieldForecast1H: List<Forecast1HBean>?
            get() = forecast1H?.entries?.sortedWith(Forecast1HComparator<Forecast1HBean>())?.map { it.value }
        val fieldForecast24H: List<Forecast24HBean>?
            get() = forecast24H?.entries?.sortedWith(Forecast24HComparator<Forecast24HBean>())?.map { it.value }
        /**
         * Rise entries use the daily comparator, so they sort the same way as forecast24H.
         */
        val fieldRise: List<RiseBean>?
            get() = rise?.entries?.sortedWith(Forecast24HComparator<RiseBean>())?.map { it.value }
    }

    class ObserveBean {
        var degree: String? = null
        var humidity: String? = null
        var weather: String? = null
        var weather_code: String? = null
        var wind_direction_name: String? = null
        var wind_power: String? = null
        var update_time: String? = null
    }

    class AirBean {
        var aqi: Double? = null
        var aqi_name: String? = null
        var co: String? = null
        var no2: String? = null
        var o3: String? = null
        var pm10: String? = null
        /**
         * The JSON key contains a dot, which a property name cannot, so the annotation maps it.
         */
        @SerializedName("pm2.5")
        var pm2_5: String? = null
        var so2: String? = null
    }

    class IndexBean {
        var ultraviolet: IndexItem? = null
    }

    class IndexItem {
        var name: String? = null
        var info: String? = null
        var detail: String? = null
    }

    class Forecast1HBean {
        /**
         * A key missing from the JSON keeps this empty default, because Gson can use the
         * no-argument constructor.
         */
        var degree: String = ""
        var update_time: String = ""
        var weather: String = ""
        var weather_code: String = ""
    }

    class Forecast24HBean {
        var time: String = ""
        var max_degree: String = ""
        var min_degree: String = ""
        var day_weather: String = ""
        var day_weather_code: String = ""
    }

    class RiseBean {
        var time: String = ""
        var sunrise: String = ""
        var sunset: String = ""
    }

    /**
     * Prints only status and message and leaves out the bulky data.
     */
    override fun toString() = "AllWeatherBean(status=$status, message=$message)"
}
