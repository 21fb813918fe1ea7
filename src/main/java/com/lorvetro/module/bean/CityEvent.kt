package com.lorvetro.module.bean

import com.elmemex.base.bean.locate.City

/** A city to show (added or refreshed) or, with isDelete, to remove from the weather pages. */
class CityEvent(var city: City) {
    /**
     * False by default: an event shows the city unless it is marked for deletion.
     */
    var isDelete = false

    override fun toString() = "CityEvent(city=$city, isDelete=$isDelete)"
}
