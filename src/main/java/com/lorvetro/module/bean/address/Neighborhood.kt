/*
 * Pairs neighborhood name and type lists with untyped Any elements, shaped like Building.
 */
package com.lorvetro.module.bean.address

data class Neighborhood(
    val name: List<Any>,
    val type: List<Any>
)
