package com.lorvetro.module

import android.content.Context
import com.elmemex.base.bean.locate.City

/**
 * The Chinese city list (assets/citylist.csv, rows "province,city,district") searched by name.
 */
class CityManager(private val context: Context) {

    /**
     * Read from assets once, at the first search, then kept.
     */
    private val cities: List<City> by lazy {
        context.assets.open("citylist.csv").bufferedReader().readLines().filter { it.isNotBlank() }.map { line ->
            val (province, city, district) = line.split(",")
            // A row "p,c," has no district, so it is named "c" and its district is null.
            City(district.ifEmpty { city }).also {
                it.province = province
                it.city = city
                it.district = district.ifEmpty { null }
            }
        }
    }

    /** Cities whose name contains [key]. */
    fun searchCity(key: String): List<City> = cities.filter { it.name.contains(key) }
}
