/*
 * Has the same fields as Skycon but is a separate type, so the two never compare equal.
 */
package com.lorvetro.module.bean.forecast

data class Skycon08h20h(
    var date: String,
    var value: String
)
