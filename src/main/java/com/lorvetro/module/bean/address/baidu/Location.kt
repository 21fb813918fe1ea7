/*
 * Holds one point as two Doubles; lng comes first, so positional construction must follow that
 * order.
 */
package com.lorvetro.module.bean.address.baidu

data class Location(

        val   lng:Double,
        val   lat:Double
)
