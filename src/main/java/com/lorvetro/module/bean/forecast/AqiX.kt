/*
 * Pairs a single integer reading with the datetime string it belongs to.
 */
package com.lorvetro.module.bean.forecast

data class AqiX(
    var value: Int,
    var datetime: String
)
