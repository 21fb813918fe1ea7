/*
 * Pairs an Int status with one Result holding a Location and its scores.
 */
package com.lorvetro.module.bean.address.baidu

data class BaiduLocationResult(

        val  status:Int,
        val  result:Result
)
