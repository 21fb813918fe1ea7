/*
 * Holds one geocoding match: address parts, codes, location and level, and it nests a Neighborhood
 * and a Building.
 */
package com.lorvetro.module.bean.address

/**
 * city and district are typed Any, so callers must check or cast them before use.
 */
data class Geocode(
    val formatted_address: String,
    val country: String,
    val province: String,
    val citycode: String,
    val city: Any,
    val district: Any,
    val township: List<Any>,
    val neighborhood: Neighborhood,
    val building: Building,
    val adcode: String,
    val street: List<Any>,
    val number: List<Any>,
    val location: String,
    val level: String
)
