package com.elmemex.base.bean.ad

/**
 * Names shared by the ad config and the ad layer.
 */
object AD {
    /**
     * The ad networks a config entry can name; the constant names are the config's own spelling.
     */
    enum class AdOrigin {
        /**
         * A constant's name() is the config's spelling, so renaming one breaks that match.
         */
        toutiao, kwai
    }
}
