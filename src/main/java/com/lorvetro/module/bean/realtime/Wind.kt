/*
 * Holds wind direction and speed, carried inside a realtime Result.
 */
package com.lorvetro.module.bean.realtime

data class Wind(
    var direction:Double,
    var speed:Double)
