/*
 * Groups a date string with its Sunset and Sunrise objects in one record.
 */
package com.lorvetro.module.bean.forecast

data class Astro(
    var date: String,
    var sunset: Sunset,
    var sunrise: Sunrise
)
