/*
 * Wraps a single non-null time string, which is the only field equality and toString use.
 */
package com.lorvetro.module.bean.forecast

data class Sunrise(
    var time: String
)
