/*
 * Turns raw forecast values into display text, levels and icons. Each function is a stateless
 * first-match chain over thresholds or exact values, so the ranges come from the order of the
 * branches. Direction labels are read from app resources through the global application object,
 * while the other labels are inline Chinese strings.
 */
package com.lorvetro.module.weatherutil

import com.elmemex.base.BaseApplication
import com.elmemex.base.bean.locate.WeatherUtilBean
import com.lorvetro.module.R
import com.lorvetro.module.base.Constants
import com.lorvetro.module.bean.forecast.ForecastBeanResult

object WeatherUtils {

    fun getWindDirection(wind: Int): String {
        // Sectors are tested from the highest bound down. For example, 300 passes > 285 and gets
        // the _315_0 label. Anything at or below 15 takes the same label as above 345, so north
        // wraps around zero.
        return when {
            wind > 345 -> {
                BaseApplication.application.resources.getString(R.string._360_0)
            }
            wind > 285 -> {
                BaseApplication.application.resources.getString(R.string._315_0)
            }
            wind > 255 -> {
                BaseApplication.application.resources.getString(R.string._270_0)
            }
            wind > 195 -> {
                BaseApplication.application.resources.getString(R.string._225_0)
            }
            wind > 165 -> {
                BaseApplication.application.resources.getString(R.string._180_0)
            }
            wind > 105 -> {
                BaseApplication.application.resources.getString(R.string._135_0)
            }
            wind > 75 -> {
                BaseApplication.application.resources.getString(R.string._90_0)
            }
            wind > 15 -> {
                BaseApplication.application.resources.getString(R.string._45_0)
            }
            else -> {
                BaseApplication.application.resources.getString(R.string._360_0)
            }
        } ?: ""
    }

    fun getAqi(aqi: Int): String {
        // Each bound is an inclusive upper limit tried in ascending order. For example, 120 fails
        // <= 100 and stops at <= 150, giving the light-pollution grade.
        return when {
            aqi <= 50 -> {
                "优"
            }
            aqi <= 100 -> {
                "良"
            }
            aqi <= 150 -> {
                "轻度"
            }
            aqi <= 200 -> {
                "中度"
            }
            aqi <= 300 -> {
                "重度"
            }
            aqi > 300 -> {
                "严重"
            }
            else -> {
                ""
            }
        }
    }

    /**
     * Takes Calendar's DAY_OF_WEEK: 1..7 map to a weekday, starting from Sunday; 0 or anything
     * else gives an empty string.
     */
    fun getWeek(week: Int): String {
        return when (week) {
            1 -> {
                "周日"
            }
            2 -> {
                "周一"
            }
            3 -> {
                "周二"
            }
            4 -> {
                "周三"
            }
            5 -> {
                "周四"
            }
            6 -> {
                "周五"
            }
            7 -> {
                "周六"
            }
            else -> {
                ""
            }
        }
    }

    fun getWindSpeed(wind: Double): Int {
        val level: Int
        // Each bound is an exclusive upper limit checked in ascending order. For example, 25.0
        // fails < 20 and matches < 29, giving level 4. Negative speeds give 0, and 250 or more
        // gives 18. NaN fails every comparison, so it also reaches 18.
        when {
            wind < 1 -> {
                level = 0
            }
            wind < 6 -> {
                level = 1
            }
            wind < 12 -> {
                level = 2
            }
            wind < 20 -> {
                level = 3
            }
            wind < 29 -> {
                level = 4
            }
            wind < 39 -> {
                level = 5
            }
            wind < 50 -> {
                level = 6
            }
            wind < 62 -> {
                level = 7
            }
            wind < 75 -> {
                level = 8
            }
            wind < 89 -> {
                level = 9
            }
            wind < 103 -> {
                level = 10
            }
            wind < 117 -> {
                level = 11
            }
            wind < 134 -> {
                level = 12
            }
            wind < 150 -> {
                level = 13
            }
            wind < 167 -> {
                level = 14
            }
            wind < 184 -> {
                level = 15
            }
            wind < 202 -> {
                level = 16
            }
            wind < 250 -> {
                level = 17
            }
            else -> {
                level = 18
            }
        }
        return level
    }

    fun getWeatherStatus(skycon: ForecastBeanResult.ResultBean.DailyBean.SkyconBeanX): WeatherUtilBean {
        val weatherUtilBean = WeatherUtilBean()
        // The raw sky condition value is kept alongside the short daytime description, so callers
        // get both the code and the text.
        weatherUtilBean.skycon = skycon.value
        weatherUtilBean.weather = skycon.day_weather_short
        // If the daytime weather code has no icon entry, the lookup yields null and the ic_day_00
        // drawable is used instead.
        weatherUtilBean.iconRes = Constants.mapIcon[skycon.day_weather_code] ?: R.drawable.ic_day_00
        return weatherUtilBean
    }
}
