/*
 * Holds one address split into parts from country down to street, each a non-null String.
 */
package com.lorvetro.module.bean.address.baidu

data class AddressComponent (
        val country               :String,
        val province              :String,
        val city                  :String,
        val district              :String,
        val town                  :String,
        val street                :String
)
