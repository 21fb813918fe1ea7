package com.lorvetro.module.mvp

import android.os.Handler
import android.os.Looper
import com.google.gson.Gson
import com.lorvetro.module.bean.AllWeatherBean
import com.lorvetro.module.net.callback.OnResultWeatherObjectCallBack
import java.net.URL
import java.net.URLEncoder
import kotlin.concurrent.thread

/**
 * Asks the weather server for a place's observation, air, hourly and daily forecast, index and
 * sunrise/sunset in one request, on a background thread; the answer reaches the callback on the
 * main thread, which updates the views.
 */
class WeatherModule : WeatherMainContract.Mode {

    companion object {
        const val WEATHER_HOST = "https://wis.qq.com"
        const val WEATHER_TYPE = "observe|forecast_1h|forecast_24h|index|rise|air"

        /** The weather server's address: the "measure.server" setting when given. */
        val host: String get() = System.getProperty("measure.server") ?: WEATHER_HOST
    }

    override fun getAllWeather(province: String, city: String, county: String?,
                               callBack: OnResultWeatherObjectCallBack<AllWeatherBean?>) {
        // Bound to the main looper whatever thread calls getAllWeather.
        val main = Handler(Looper.getMainLooper())
        thread {
            try {
                // Encoded because "|" may not appear raw in a query.
                val url = "$host/weather/common?source=pc&weather_type=${enc(WEATHER_TYPE)}" +
                        "&province=${enc(province)}&city=${enc(city)}&county=${enc(county ?: "")}"
                val bean = Gson().fromJson(URL(url).readText(), AllWeatherBean::class.java)
                // An empty body parses to null, which gives success false with code 0.
                main.post { callBack.onSuccess(bean?.status == 200, bean?.status ?: 0, bean?.message, null, bean) }
            } catch (e: Exception) {
                main.post { callBack.onFailure(null, e) }
            } finally {
                // Posted after the result on the same queue, so onCompleted always arrives last.
                main.post { callBack.onCompleted() }
            }
        }
    }

    private fun enc(s: String) = URLEncoder.encode(s, "UTF-8")
}
