package com.elmemex.base.retrofitnet

import com.google.gson.Gson

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Retrofit services on the app server.
 */
object HttpUtils {
    private const val FEISU_URL = "https://api.elmemex.com/"

    /**
     * The server's address; the "measure.server" system property replaces the default when set.
     */
    private val baseUrl: String
        get() = System.getProperty("measure.server")?.let { "$it/" } ?: FEISU_URL

    /**
     * A service for the ad config paths (AdService, VivoAdService).
     */
    fun <T> setServiceForFeisuConfig(serviceClass: Class<T>): T {
        // Builds a new Retrofit each call and reads baseUrl then, so a later property change
        // affects only later services.
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create(Gson()))
            .build()
            .create(serviceClass)
    }
}
