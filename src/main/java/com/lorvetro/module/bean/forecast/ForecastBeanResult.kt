package com.lorvetro.module.bean.forecast

/**
 * The forecast as the weather page shows it, built by WeatherPresenter from the server's answer:
 * hourly temperature and weather, daily temperature, weather and sunrise/sunset.
 */
class ForecastBeanResult {
    var status: String? = null
    var server_time: Long = 0
    /**
     * Every list starts empty rather than null, so the page can read them before data arrives.
     */
    var result = ResultBean()

    class ResultBean {
        var forecast_keypoint: String? = null
        var hourly = HourlyBean()
        var daily = DailyBean()

        class HourlyBean {
            // Filled in step with weather: one temperature per hour.
            var temperature = mutableListOf<TemperatureBean>()
            var weather = mutableListOf<String>()

            class TemperatureBean(var value: Double, var datetime: String)
        }

        class DailyBean {
            var temperature = mutableListOf<TemperatureBeanX>()
            var skycon = mutableListOf<SkyconBeanX>()
            var astro = mutableListOf<AstroBean>()

            class TemperatureBeanX(var date: String, var max: Double, var min: Double)

            /** value is the condition code; day_weather_short the text shown. */
            class SkyconBeanX(var day_weather_code: String, var day_weather_short: String) {
                // Starts equal to day_weather_code but can be changed on its own.
                var value: String = day_weather_code
            }

            class AstroBean(var date: String, var sunset: SunsetBean, var sunrise: SunriseBean) {
                class SunsetBean(var time: String)
                class SunriseBean(var time: String)
            }
        }
    }
}
