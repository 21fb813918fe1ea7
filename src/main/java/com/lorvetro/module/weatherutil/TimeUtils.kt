/*
 * Parses a date-time string with a caller-given pattern and reformats it as 24-hour hours and
 * minutes.
 */
package com.lorvetro.module.weatherutil

import java.text.SimpleDateFormat
import java.util.Date

object TimeUtils {

    //将时间字符串转换为 HH:mm 格式
    fun getHoursByString(str: String, formatStr: String): String {
        // A bad pattern or unparseable text lands in the catch instead of throwing.
        val result: String = try {
            //时间转换
            var format = SimpleDateFormat(formatStr)
            val date: Date = format.parse(str)
            val mill = date.time
            format = SimpleDateFormat("HH:mm")
            format.format(mill)
        } catch (e: Exception) {
            //无法识别的时间，返回未知
            e.printStackTrace()
            "未知"
        }
        return result
    }
}
