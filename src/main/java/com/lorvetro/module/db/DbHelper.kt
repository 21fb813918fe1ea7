/*
 * Stores City rows through the application's shared DaoSession, with the city name used as the
 * key. Saving updates the row when has finds the name and inserts it otherwise. Saving a located
 * city first deletes the earlier located row.
 */
package com.lorvetro.module.db

import android.text.TextUtils
import com.elmemex.base.BaseApplication
import com.elmemex.base.bean.locate.City
import com.elmemex.base.db.gen.CityDao
import com.elmemex.base.db.gen.DaoSession

class DbHelper {

    /**
     * Taken once when the helper is built; every method here works on this session.
     */
    private val daoSession: DaoSession = BaseApplication.getDaoSession()

    fun saveCity(city: City) {
        if (TextUtils.isEmpty(city.name)) {
            return
        }
        if (city.isLocate) {
            // unique() expects at most one located row.
            val oldLocated = daoSession.cityDao.queryBuilder().where(CityDao.Properties.IsLocate.eq(true))
                .build().unique()
            if (oldLocated != null) {
                daoSession.cityDao.delete(oldLocated)
            }
        }
        if (has(city.name)) {
            daoSession.cityDao.update(city)
        } else {
            daoSession.cityDao.insertOrReplace(city)
        }

    }

    fun saveCity(cities: List<City>) {
        for (city in cities) {
            if (city == null || TextUtils.isEmpty(city.name)) {
                continue
            }
            // This returns rather than continues, so the cities after this marker are dropped
            // while earlier ones stay saved.
            if (city.name == "定位失败") {
                return
            }
            if (has(city.name)) {
                daoSession.cityDao.update(city)
            } else {
                daoSession.cityDao.insertOrReplace(city)
            }
        }
    }

    /**
     * True when a row has exactly this name.
     */
    fun has(name: String): Boolean {
        return daoSession.cityDao.queryBuilder().where(CityDao.Properties.Name.eq(name))
            .build().unique() != null
    }

    /**
     * Runs a fresh unfiltered query on each access.
     */
    val allCities: List<City>
        get() = daoSession.cityDao.queryBuilder().build().list()

    fun delete(city: City?) {
        if (city == null || TextUtils.isEmpty(city.name)) {
            return
        }
        // The name is passed as the primary key.
        daoSession.cityDao.deleteByKey(city.name)
    }

}
