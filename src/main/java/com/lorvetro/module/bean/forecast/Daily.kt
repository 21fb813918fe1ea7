/*
 * Holds one daily forecast as a status string plus a separate list for each measure, such as
 * temperature, comfort, day and night sky condition, wind and precipitation; no logic.
 */
package com.lorvetro.module.bean.forecast

/**
 * All 20 properties are non-null with no defaults, so each must be supplied when constructed.
 */
data class Daily(
    var status: String,
    //舒适指数
    var comfort: List<Comfort>,
     // 晚上天气状况
    var skycon_20h_32h: List<Skycon20h32h>,
    //温度
    var temperature: List<Temperature>,
    var dswrf: List<Dswrf>,
    //云量
    var cloudrate: List<Cloudrate>,
    var aqi: List<Aqi>,
    var skycon: List<Skycon>,
    //能见度
    var visibility: List<Visibility>,
    //湿度
    var humidity: List<Humidity>,
    var astro: List<Astro>,
    //感冒
    var coldRisk: List<ColdRisk>,
    //紫外线
    var ultraviolet: List<Ultraviolet>,
    var pres: List<Pre>,
    var pm25: List<Pm25>,
    //穿衣指数
    var dressing: List<Dressing>,
    //洗车指数
    var carWashing: List<CarWashing>,
    //降水量
    var precipitation: List<Precipitation>,
    //风速
    var wind: List<Wind>,
    //白天天气状况
    var skycon_08h_20h: List<Skycon08h20h>
)
