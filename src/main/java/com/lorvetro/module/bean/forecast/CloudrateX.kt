/*
 * Pairs a single double reading with the datetime string it belongs to.
 */
package com.lorvetro.module.bean.forecast

data class CloudrateX(
    var value: Double,
    var datetime: String
)
