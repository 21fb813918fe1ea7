/*
 * Has the same shape as Skycon08h20h but is a distinct type, so a copy() keeps it separate.
 */
package com.lorvetro.module.bean.forecast

data class Skycon20h32h(
    var date: String,
    var value: String
)
