package com.lorvetro.module.bean

/**
 * aqiProgress and ultravioletIndex are Int for gauge display; pollutant values stay as strings, null when the answer had none.
 */
data class AqiInfoBean(
    var aqiProgress: Int,
    var aqiMsg: String,
    var pm25: String?,
    var pm10: String?,
    var so2: String?,
    var no2: String?,
    var co: String?,
    var ultravioletIndex: Int,
    var ultravioletMsg: String
)
