/*
 * Fetches combined weather data for a location through the module and turns it into the real-time
 * and forecast models the view shows. getAllWeather sends the request. When air-quality data is
 * missing, it repeats the request with a coarser location. An accepted reply is converted by
 * getRealTimeResult and getForecastBeanResult, then passed to sendRealTime and sendForecast, which
 * build display beans and call the view. Real-time data always reaches the view before forecast
 * data. An unsuccessful or null reply and a request failure both end in view.onError.
 */
package com.lorvetro.module.mvp

import com.elmemex.base.util.LogUtils
import com.lorvetro.module.bean.AllWeatherBean
import com.lorvetro.module.bean.AqiInfoBean
import com.lorvetro.module.bean.FutureDayWeather
import com.lorvetro.module.bean.HourForeCast
import com.lorvetro.module.bean.SunInfo
import com.lorvetro.module.bean.WindInfoBean
import com.lorvetro.module.bean.forecast.ForecastBeanResult
import com.lorvetro.module.bean.realtime.RealTimeResult
import com.lorvetro.module.net.callback.OnResultWeatherObjectCallBack
import com.lorvetro.module.other.WeatherBasePresenter
import com.lorvetro.module.weatherutil.DateUtils
import com.lorvetro.module.weatherutil.TimeUtils
import com.lorvetro.module.weatherutil.WeatherUtils
import java.util.ArrayList
import java.util.Calendar

class WeatherPresenter : WeatherBasePresenter<WeatherMainContract.Mode, WeatherMainContract.View>() {

    companion object {
        val SUNRISE_KEY by lazy {
            "sunrise_key"
        }

        val SUNSET_KEY by lazy {
            "sunset_key"
        }

        val SUN_TIME_KEY by lazy {
            "sun_time_key"
        }
    }

    private var cityCode=""
    override fun createModule(): WeatherMainContract.Mode {
        return WeatherModule()
    }

    /**
     * Requests all weather for the place and retries at a coarser level when the co value is
     * absent, first without the county, then with the last character cut off the city name. Each
     * retry is a new asynchronous call of this same method. For example, city "ABCD" with county
     * "X" can lead to requests for (ABCD, X), (ABCD, null), (ABC, null) and (AB, null). At two
     * characters the reply is used even without co.
     */
    fun getAllWeather(
        province: String,
        city: String,
        county: String?
    ) {
        module.getAllWeather(province, city, county,
            object : OnResultWeatherObjectCallBack<AllWeatherBean?>() {
                override fun onSuccess(
                    success: Boolean,
                    code: Int,
                    msg: String?,
                    tag: Any?,
                    response: AllWeatherBean?
                ) {
                    LogUtils.e("getRealTime onSuccess response==$response")
                    if (success && response != null) {
                        // A null co and "?" both count as missing air data; "?" is also the
                        // default that getRealTimeResult writes for absent pollutants.
                        if (response?.data?.air?.co == null || response?.data?.air?.co == "?" ) {

                            if(null != county){
                                getAllWeather(province, city, null)
                                // Returning here keeps this incomplete reply from reaching the
                                // view, so only the retried request's result is shown.
                                return
                            }

                            // Names of two characters or fewer are never shortened, which ends the
                            // chain of retries.
                            if (city.length > 2) {
                                val shortCity = city.substring(
                                    0,
                                    city.lastIndex
                                )
                                getAllWeather(
                                    province,
                                    shortCity,county = null
                                )
                                return
                            }
                        }
                        // The forecast may come back null; sendForecast then returns without
                        // calling the view, while the real-time data is still shown.
                        val realTime = getRealTimeResult(response)
                        val forecast = getForecastBeanResult(response)
                        sendRealTime(realTime)
                        sendForecast(forecast)
                    } else {
                        view.onError("请求失败")
                    }
                }

                // A failed request is reported with the exception message, which may be null.
                override fun onFailure(tag: Any?, e: Exception?) {
                    view.onError("请求失败 e==${e?.message}")
                }

                override fun onCompleted() {}
            })
    }

    /**
     * Copies the observation and air parts of the reply into a RealTimeResult and marks both
     * levels as ok. Missing pollutant strings become "?", and missing temperature, humidity and
     * aqi become 0.0. The ultraviolet index is set to 0.0 every time; only its description is
     * taken from the reply.
     */
    private fun getRealTimeResult(dataBean: AllWeatherBean?): RealTimeResult {
        return RealTimeResult().apply {
            status = "ok"
            result.apply {
                status = "ok"
                o3 = dataBean?.data?.air?.o3 ?: "?"
                co = dataBean?.data?.air?.co ?: "?"
                temperature = dataBean?.data?.observe?.degree?.toDouble() ?: 0.toDouble()
                pm10 = dataBean?.data?.air?.pm10 ?: "?"
                skycon = dataBean?.data?.observe?.weather_code
                aqi = dataBean?.data?.air?.aqi ?: 0.0
                humidity = dataBean?.data?.observe?.humidity?.toDouble() ?: 0.toDouble()
                ultraviolet.apply {
                    index = 0.0
                    desc = dataBean?.data?.index?.ultraviolet?.info
                }
                pm25 = dataBean?.data?.air?.pm2_5 ?: "?"
                no2 = dataBean?.data?.air?.no2 ?: "?"
                so2 = dataBean?.data?.air?.so2 ?: "?"
                wind.apply {
                    wind_direction_name = dataBean?.data?.observe?.wind_direction_name
                    wind_power = dataBean?.data?.observe?.wind_power
                }
                weather = dataBean?.data?.observe?.weather
            }
        }
    }

    /**
     * Builds the forecast from the hourly and daily lists, stamped with the current time in
     * seconds. Because apply is inline, the return null statements inside it leave this whole
     * function. So a null or empty hourly or daily list yields no forecast at all, while a missing
     * sunrise list only leaves astro empty.
     */
    private fun getForecastBeanResult(dataBean: AllWeatherBean?): ForecastBeanResult? {
        val now = System.currentTimeMillis() / 1000

        return ForecastBeanResult().apply {
            server_time = now
            //小时预测
            if (null != dataBean?.data?.fieldForecast1H && dataBean?.data?.fieldForecast1H?.isNotEmpty() == true) {
                dataBean.data?.fieldForecast1H?.let { it ->
                    for (i in 0.until(it.size)) {
                        //开始会多一个参数
                        if (i != 0) {
                            val f = it.get(i)
                            // Temperature and weather are added in step, one pair per kept item,
                            // so sendForecast can read both lists with the same index. A list of
                            // 25 items gives 24 hours.
                            result.hourly.temperature.add(
                                ForecastBeanResult.ResultBean.HourlyBean.TemperatureBean(
                                    f.degree.toDouble(),
                                    f.update_time
                                )
                            )
                            result.hourly.weather.add(f.weather)
                        }
                    }
                }
            } else {
                //返回空
                return null;
            }
            if (null != dataBean?.data?.fieldForecast24H && dataBean?.data?.fieldForecast24H?.isNotEmpty() == true) {
                dataBean.data?.fieldForecast24H?.let { it ->
                    it.forEachIndexed { index, fieldForecast24HBean ->
                        //开始会多一个参数,最多24条
                        if (index != 0 && result.daily.temperature.size < 24) {
                            // The size check counts entries already kept, so with 30 items only
                            // items 1 through 24 are used. Skycon is added beside each
                            // temperature, which keeps the daily lists the same length.
                            result.daily.temperature.add(
                                ForecastBeanResult.ResultBean.DailyBean.TemperatureBeanX(
                                    fieldForecast24HBean.time,
                                    fieldForecast24HBean.max_degree.toDouble(),
                                    fieldForecast24HBean.min_degree.toDouble()
                                )
                            )
                            result.daily.skycon.add(
                                ForecastBeanResult.ResultBean.DailyBean.SkyconBeanX(
                                    fieldForecast24HBean.day_weather_code,
                                    fieldForecast24HBean.day_weather
                                )
                            )
                        }
                    }
                }
            } else{
                return null;
            }

            // Unlike the hourly and daily lists, every sunrise entry is kept, including the first.
            if (null != dataBean?.data?.fieldRise) {
                dataBean.data?.fieldRise?.let { it ->
                    it.forEachIndexed { index, fieldRiseBean ->
                        result.daily.astro.add(
                            ForecastBeanResult.ResultBean.DailyBean.AstroBean(
                                fieldRiseBean.time,
                                ForecastBeanResult.ResultBean.DailyBean.AstroBean.SunsetBean(
                                    fieldRiseBean.sunset
                                ),
                                ForecastBeanResult.ResultBean.DailyBean.AstroBean.SunriseBean(
                                    fieldRiseBean.sunrise
                                )
                            )
                        )
                    }
                }
            }

        }
    }

    /**
     * 将预报的数据发送至上层
     */
    private fun sendForecast(response: ForecastBeanResult?) {
        // A null forecast produces no view call and no error.
        if (response == null) {
            return
        }
        val futureDayWeatherList = ArrayList<FutureDayWeather?>()
        // The calendar starts from server_time, which is passed as its decimal string of seconds.
        val calendar = DateUtils.getCalendar(response.server_time.toString())
        // The loop adds a day after each entry, so the name for index 2 is taken two days after
        // server_time.
        // Index 0 and 1 get fixed labels; from index 2 on the weekday comes from the calendar,
        // which has already been advanced once per earlier day.
        for (i in response.result.daily.temperature.indices) {
            val week = when(i){
                0->"今天"
                1->"明天"
                else -> WeatherUtils.getWeek(calendar[Calendar.DAY_OF_WEEK])
            }
            val date = response.result.daily.temperature[i].date
            val weatherBean = response.result.daily.skycon[i]
            val weather = WeatherUtils.getWeatherStatus(weatherBean)
            // Every day gets the level for 0, because no daily air value is read.
            val aqi = WeatherUtils.getAqi(0)
            // toInt truncates toward zero, so 12.7 becomes 12 and -3.6 becomes -3.
            val minTemperature = response.result.daily.temperature[i].min.toInt()
            val maxTemperature = response.result.daily.temperature[i].max.toInt()
            calendar.add(Calendar.DATE, 1)
            LogUtils.e("天气预报请求接口 day==$week  weather==$weather")
            val bean =
                FutureDayWeather(
                    week,
                    date,
                    weather,
                    aqi,
                    minTemperature,
                    maxTemperature
                )
            futureDayWeatherList.add(bean)
        }
        val hours = ArrayList<HourForeCast>()
        for (i in response.result.hourly.temperature.indices) {
            val hour = HourForeCast()
            // The hour is parsed from the update_time string with the pattern yyyyMMddHHmmss.
            // weather[i] belongs to the same kept item as temperature[i].
            hour.hour = TimeUtils.getHoursByString(response.result.hourly.temperature[i].datetime,"yyyyMMddHHmmss")
            hour.temp = response.result.hourly.temperature[i].value.toInt()
            hour.weatherCondition = response.result.hourly.weather[i]
            hours.add(hour)
        }
        // Only the first astro entry is used; without sunrise and sunset data both times are empty.
        val sunInfo = SunInfo(
            response.result.daily.astro.firstOrNull()?.sunrise?.time ?: "",
            response.result.daily.astro.firstOrNull()?.sunset?.time ?: ""
        )
        view.showFutureWeather(response, sunInfo, futureDayWeatherList, hours)
    }

    /**
     * 将实时的数据发送至上层
     */
    private fun sendRealTime(response: RealTimeResult?) {
        // Missing wind values become empty strings, and missing humidity becomes 0.0.
        val windBean =
            WindInfoBean(
                response?.result?.wind?.wind_direction_name ?: "",
                response?.result?.wind?.wind_power ?: "",
                response?.result?.humidity ?: 0.0
            )
        // The aqi is truncated before use, so 57.8 becomes 57 both as the number and as the input
        // to getAqi. As built by getRealTimeResult, the ultraviolet index is 0.0, so 0 is passed.
        // The fallback of 1 applies only when the ultraviolet part is null.
        val aqiBean =
            AqiInfoBean(
                response?.result?.aqi?.toInt() ?: 0,
                WeatherUtils.getAqi(response?.result?.aqi?.toInt() ?: 0),
                response?.result?.pm25, response?.result?.pm10, response?.result?.so2,
                response?.result?.no2, response?.result?.co,
                response?.result?.ultraviolet?.index?.toInt() ?: 1,
                response?.result?.ultraviolet?.desc ?: ""
            )
        // The raw result is passed along with the derived beans, so the view can read any field
        // the beans leave out.
        view.showRealTime(response, windBean, aqiBean)
    }
}
