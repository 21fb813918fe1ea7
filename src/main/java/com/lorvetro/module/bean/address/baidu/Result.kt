/*
 * Wraps a Location with Int precise, confidence and comprehension values and a String level.
 */
package com.lorvetro.module.bean.address.baidu

data class Result(

        val   location      :Location,
        val   precise       :Int,
        val   confidence    :Int,
        val   comprehension :Int,
        val   level         :String
)
