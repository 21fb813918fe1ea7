/*
 * Joins a Location, formatted_address, business and an AddressComponent that splits the address
 * into parts.
 */
package com.lorvetro.module.bean.address.baidu

data class ResultBean (
        val location: Location,
        val formatted_address: String,
        val business: String,
        val addressComponent: AddressComponent
)
