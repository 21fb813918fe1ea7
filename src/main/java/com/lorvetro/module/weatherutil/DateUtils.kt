package com.lorvetro.module.weatherutil

import java.util.Calendar

object DateUtils {
    /** A calendar at [seconds], a Unix time in seconds given as text. */
    fun getCalendar(seconds: String): Calendar {
        val calendar = Calendar.getInstance()
        // Converts seconds to milliseconds, e.g. "90" → 90000. Text that is not a number throws
        // NumberFormatException.
        calendar.timeInMillis = seconds.toLong() * 1000
        return calendar
    }
}
