/*
 * Keeps index as a String rather than a number, alongside a description and a datetime.
 */
package com.lorvetro.module.bean.forecast

data class Ultraviolet(
    var index: String,
    var desc: String,
    var datetime: String
)
