/*
 * Holds a direction and a speed together as two mutable double values.
 */
package com.lorvetro.module.bean.forecast

data class Avg(
    var direction: Double,
    var speed: Double
)
