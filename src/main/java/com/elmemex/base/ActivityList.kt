package com.elmemex.base

/**
 * Screens of other modules that base-layer code starts; the application sets each entry's class
 * at start-up (read as `cls` from Kotlin and `getCls()` from either).
 */
enum class ActivityList {
    SplashActivityAD,
    RulerHomeTabActivity,
    WeatherActivity,
    HouseActivity,
    RulerHomeActivity,
    AppInfoActivity;

    /**
     * Null until the application sets it at start-up; readers must expect null.
     */
    @JvmField
    var cls: Class<*>? = null

    fun getCls(): Class<*>? = cls
}
