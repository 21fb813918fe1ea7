package com.elmemex.base.bean.ad

/**
 * The ad kinds of one page, stored by SplashActivity as JSON under the page key; a kind missing
 * from the config is null.
 */
data class TypeBean(
    var splash_screen: StatusBean? = null,
    var native_screen: StatusBean? = null,
    var banner_screen: StatusBean? = null,
    var self_insert_screen: StatusBean? = null,
    var lock_screen: StatusBean? = null
)
