package com.lorvetro.module.bean

/**
 * @desc   湿度、风向、风速
 */
data class WindInfoBean(
    var dir: String,
    var speed: String,
    var humidity: Double
)
