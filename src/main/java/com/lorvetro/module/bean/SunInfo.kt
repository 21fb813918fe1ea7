/*
 * Holds sunrise and sunset times as mutable, unparsed strings.
 */
package com.lorvetro.module.bean

data class SunInfo(
    var sunrise: String,
    var sunset: String
)
