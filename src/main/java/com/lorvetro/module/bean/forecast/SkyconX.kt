/*
 * Holds the same two strings as Skycon in reverse order, so component1() returns value.
 */
package com.lorvetro.module.bean.forecast

data class SkyconX(
    var value: String,
    var datetime: String
)
