package com.lorvetro.module.bean.event

/**
 * 语音事件
 * @param cityName 播放的城市
 * @param isFinish 是否播放结束
 */
data class SpeakEvent(
    //播放的城市
    var cityName: String,
    //是否播放结束
    var isFinish: Boolean
)
