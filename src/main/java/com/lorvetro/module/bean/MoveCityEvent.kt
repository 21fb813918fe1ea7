package com.lorvetro.module.bean

import com.elmemex.base.bean.locate.City

/** Two cities whose pages change places (a drag in the city manager). */
class MoveCityEvent(var sourceCity: City, var desCity: City)
