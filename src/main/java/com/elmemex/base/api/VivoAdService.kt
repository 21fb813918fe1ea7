/*
 * Same ad-config contract bound to a different GET path, sending identical name, version and
 * channel query parameters and emitting AdsConfig.
 */
package com.elmemex.base.api

import com.elmemex.base.bean.ad.AdsConfig

import io.reactivex.Observable

import retrofit2.http.GET
import retrofit2.http.Query

interface VivoAdService : BaseAdService {

    @GET("/ytkapplicaton/annewfeisukjmeasureVivo")
    override fun getADConfig(@Query("name") name: String, @Query("version") version: String, @Query("channel") channel: String): Observable<AdsConfig>
}
