/*
 * Holds an index string, its description text and the datetime it covers.
 */
package com.lorvetro.module.bean.forecast

data class Comfort(
    var index: String,
    var desc: String,
    var datetime: String
)
