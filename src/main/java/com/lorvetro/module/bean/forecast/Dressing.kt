/*
 * One dressing-index entry: the index, its description text and its datetime.
 */
package com.lorvetro.module.bean.forecast

data class Dressing(
    //穿衣指数
    var index: String,
    //穿衣介绍
    var desc: String,
    var datetime: String
)
