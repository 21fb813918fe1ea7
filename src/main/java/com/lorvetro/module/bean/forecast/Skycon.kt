/*
 * Holds a non-null date and value string pair, and equality compares both fields.
 */
package com.lorvetro.module.bean.forecast

data class Skycon(
    var date: String,
    var value: String
)
