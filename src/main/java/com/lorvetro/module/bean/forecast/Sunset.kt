/*
 * Has the same shape as Sunrise but is a separate type, so a Sunset never equals a Sunrise.
 */
package com.lorvetro.module.bean.forecast

data class Sunset(
    var time: String
)
