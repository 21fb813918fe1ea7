/*
 * Holds one realtime weather reading: sky condition, temperature, PM2.5, cloud cover, humidity,
 * precipitation and wind.
 */
package com.lorvetro.module.bean.realtime

data class Result(
    var status:String,
    var temperature:Double,
    var skycon: String,
    var pm25:Double,
    //云量
    var cloudrate:Double,
    //湿度
    var humidity:Double,
    var precipitation:Precipitation,

    var wind:Wind)
