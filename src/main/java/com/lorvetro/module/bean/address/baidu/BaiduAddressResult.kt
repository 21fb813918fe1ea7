/*
 * Pairs an Int status with a single ResultBean holding the address.
 */
package com.lorvetro.module.bean.address.baidu

data class BaiduAddressResult (
        val status: Int,
        val result: ResultBean
)
