/*
 * Wraps a realtime weather response: status, language, server time, timezone shift, location and
 * unit, with the reading itself nested in result.
 */
package com.lorvetro.module.bean.realtime

data class WeatherResult(
    var status:String,
    //当前语言
    var lang:String,
    //服务器Unix时间戳
    var server_time:Int,
    //时区偏移（单位：秒）
    var tzshift:Int,
    var location:List<Double>,
    //返回数值单位
    var unit:String,
    var result: Result) {
    /**
     * Prints the whole tree, because the nested data classes supply their own toString.
     */
    override fun toString(): String {
        return "WeatherResult(status='$status', lang='$lang', server_time=$server_time, tzshift=$tzshift, location=$location, unit='$unit', result=$result)"
    }
}
