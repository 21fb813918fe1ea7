/*
 * Retrofit binding of the shared ad-config call to one GET path, with name, version and channel as
 * query parameters.
 */
package com.elmemex.base.api

import com.elmemex.base.bean.ad.AdsConfig

import io.reactivex.Observable

import retrofit2.http.GET
import retrofit2.http.Query

interface AdService : BaseAdService {
    @GET("/ytkapplicaton/anRuler2")
    override fun getADConfig(@Query("name") name: String, @Query("version") version: String, @Query("channel") channel: String): Observable<AdsConfig>
}
