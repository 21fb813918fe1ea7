/*
 * Holds app-wide constants in a singleton object: key strings, a fixed message, service keys,
 * lookup tables that turn weather condition codes into string resources and two-digit codes into
 * drawable icons, and a fixed list of City entries.
 */
package com.lorvetro.module.base

import com.elmemex.base.bean.locate.City
import com.lorvetro.module.R

object Constants {
    const val CITY: String = "city"
    const val ADDRESS: String = "addresses"
    /**
     * Unlike the skyconNames entries, this message is a literal rather than a string resource, so
     * it stays in Chinese whatever the device locale.
     */
    const val LOCATE_FAILED = "定位失败"
    const val BUGLY_KEY: String = "YOUR_BUGLY_APP_ID"
    const val UMENG_KEY = "YOUR_UMENG_APP_KEY"
    const val FEED_BACK_KEY = "YOUR_FEEDBACK_APP_KEY"
    const val FEED_BACK_SECRET = "YOUR_FEEDBACK_APP_SECRET"
    /**
     * Keys are exact, case-sensitive upper-case codes, and get returns null for any code outside
     * these 20, so callers must handle a missing name; only clear and partly cloudy have day and
     * night variants.
     */
    val skyconNames = mapOf(
        // 晴（白天）
        "CLEAR_DAY" to R.string.CLEAR_DAY,
        // 晴（夜晚）
        "CLEAR_NIGHT" to R.string.CLEAR_NIGHT,
        // 多云（白天）
        "PARTLY_CLOUDY_DAY" to R.string.PARTLY_CLOUDY_DAY,
        // 多云（夜晚）
        "PARTLY_CLOUDY_NIGHT" to R.string.PARTLY_CLOUDY_NIGHT,
        // 阴
        "CLOUDY" to R.string.CLOUDY,
        // 轻度雾霾
        "LIGHT_HAZE" to R.string.LIGHT_HAZE,
        // 中度雾霾
        "MODERATE_HAZE" to R.string.MODERATE_HAZE,
        // 重度雾霾
        "HEAVY_HAZE" to R.string.HEAVY_HAZE,
        // 小雨
        "LIGHT_RAIN" to R.string.LIGHT_RAIN,
        // 中雨
        "MODERATE_RAIN" to R.string.MODERATE_RAIN,
        // 大雨
        "HEAVY_RAIN" to R.string.HEAVY_RAIN,
        // 暴雨
        "STORM_RAIN" to R.string.STORM_RAIN,
        // 雾
        "FOG" to R.string.FOG,
        // 小雪
        "LIGHT_SNOW" to R.string.LIGHT_SNOW,
        // 中雪
        "MODERATE_SNOW" to R.string.MODERATE_SNOW,
        // 大雪
        "HEAVY_SNOW" to R.string.HEAVY_SNOW,
        // 暴雪
        "STORM_SNOW" to R.string.STORM_SNOW,
        // 浮尘
        "DUST" to R.string.DUST,
        // 沙尘
        "SAND" to R.string.SAND,
        // 大风
        "WIND" to R.string.WIND
    )
    /**
     * Keys are two-digit, zero-padded strings from "00" to "31", 32 in all, so code 5 must be
     * looked up as "05" because "5" returns null.
     */
    val mapIcon = mapOf(
        "00" to R.drawable.ic_day_00,
        "01" to R.drawable.ic_day_01,
        "02" to R.drawable.ic_day_02,
        "03" to R.drawable.ic_day_03,
        "04" to R.drawable.ic_day_04,
        "05" to R.drawable.ic_day_05,
        "06" to R.drawable.ic_day_06,
        "07" to R.drawable.ic_day_07,
        "08" to R.drawable.ic_day_08,
        "09" to R.drawable.ic_day_09,
        "10" to R.drawable.ic_day_10,
        "11" to R.drawable.ic_day_11,
        "12" to R.drawable.ic_day_12,
        "13" to R.drawable.ic_day_13,
        "14" to R.drawable.ic_day_14,
        "15" to R.drawable.ic_day_15,
        "16" to R.drawable.ic_day_16,
        "17" to R.drawable.ic_day_17,
        "18" to R.drawable.ic_day_18,
        "19" to R.drawable.ic_day_19,
        "20" to R.drawable.ic_day_20,
        "21" to R.drawable.ic_day_21,
        "22" to R.drawable.ic_day_22,
        "23" to R.drawable.ic_day_23,
        "24" to R.drawable.ic_day_24,
        "25" to R.drawable.ic_day_25,
        "26" to R.drawable.ic_day_26,
        "27" to R.drawable.ic_day_27,
        "28" to R.drawable.ic_day_28,
        "29" to R.drawable.ic_day_29,
        "30" to R.drawable.ic_day_30,
        "31" to R.drawable.ic_day_31
    )


    /**
     * Read-only list of 18 City values built from names alone; listOf keeps the written order, so
     * entries appear in this sequence.
     */
    val hotCity = listOf(
        City("北京"),
        City("上海"),
        City("广州"),
        City("深圳"),
        City("杭州"),
        City("武汉"),
        City("成都"),
        City("长沙"),
        City("西安"),
        City("天津"),
        City("太原"),
        City("南宁"),
        City("青岛"),
        City("沈阳"),
        City("苏州"),
        City("南京"),
        City("厦门"),
        City("石家庄")
    )
}
