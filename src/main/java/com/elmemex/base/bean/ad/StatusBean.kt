package com.elmemex.base.bean.ad

/**
 * One ad kind of one page: whether it is shown, which networks may serve it and, for lock_screen,
 * how many seconds the app must have been in the background before the ad shows again.
 */
data class StatusBean(
    var status: Boolean = false,
    var toutiao: Boolean = false,
    var kwai: Boolean = false,
    var period: Long = 0
) {
    /**
     * A random origin among the enabled ones, or null when none is enabled.
     */
    fun randomAdOrigin(): AD.AdOrigin? {
        val origins = ArrayList<AD.AdOrigin>()
        if (toutiao) origins.add(AD.AdOrigin.toutiao)
        if (kwai) origins.add(AD.AdOrigin.kwai)
        // Each enabled origin has an equal chance: with both on, each is picked half the time.
        // With neither on, the result is null.
        return origins.randomOrNull()
    }
}
