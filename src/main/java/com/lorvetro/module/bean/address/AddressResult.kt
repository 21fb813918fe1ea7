package com.lorvetro.module.bean.address

/**
 * @desc: 地址解析结果
 */
data class AddressResult(
    val status: String,
    val info: String,
    val infocode: String,
    val count: String,
    val geocodes: List<Geocode>
)
