/*
 * Shared ad-config fetch contract, letting Retrofit services with different endpoints be swapped.
 */
package com.elmemex.base.api

import com.elmemex.base.bean.ad.AdsConfig

import io.reactivex.Observable

interface BaseAdService {

    fun getADConfig(name: String,
                    version: String,
                    channel: String): Observable<AdsConfig>

}
