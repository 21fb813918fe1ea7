package com.elmemex.base.bean.locate

import java.io.Serializable

/** A weather condition: its code, its short text and its icon. */
class WeatherUtilBean : Serializable {
    /**
     * Must stay Serializable because HeaderBean holds it.
     */
    var skycon: String? = null
    var weather: String? = null
    /**
     * 0 when unset.
     */
    var iconRes: Int = 0

    override fun toString() = "WeatherUtilBean(skycon=$skycon, weather=$weather, iconRes=$iconRes)"
}
