package com.lorvetro.module.bean

/** One hour of the hourly strip: "HH:mm", whole degrees and the weather text. */
class HourForeCast {
    /**
     * Display text such as "09:00", not a time value.
     */
    var hour: String = ""
    var temp: Int = 0
    var weatherCondition: String = ""
}
