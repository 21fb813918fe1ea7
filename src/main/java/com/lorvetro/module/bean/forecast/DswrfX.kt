/*
 * Pairs one Double value with its datetime, kept as a plain String.
 */
package com.lorvetro.module.bean.forecast

data class DswrfX (
    var value: Double,
    var datetime: String
)
