/*
 * Geocodes a city picked in the search screen. The presenter hands the city to SearchModule, which
 * works on a new thread. It looks up the name's coordinates, reverse-geocodes them to province,
 * city and district, and calls back from that thread with a new City. The presenter posts only a
 * successful result to the main looper before touching the view, and ignores failures and
 * completion.
 */
package com.lorvetro.module.mvp

import android.os.Handler
import android.os.Looper
import com.elmemex.base.bean.locate.City
import com.google.gson.Gson
import com.lorvetro.module.bean.address.baidu.BaiduAddressResult
import com.lorvetro.module.bean.address.baidu.BaiduLocationResult
import com.lorvetro.module.net.callback.OnResultWeatherObjectCallBack
import com.lorvetro.module.other.WeatherBasePresenter
import java.net.URL
import java.net.URLEncoder
import kotlin.concurrent.thread

/**
 * Geocodes a picked city: its name to coordinates, the coordinates to province, city and district,
 * then hands the city to the search screen on the main thread.
 */
class SearchPresenter : WeatherBasePresenter<SearchContract.Mode, SearchContract.View>() {

    override fun createModule(): SearchContract.Mode = SearchModule()

    /**
     * Shows nothing when the lookup fails or returns no city. Otherwise the view gets a
     * one-element list.
     */
    fun getBaiduAddressAndLocation(address: City) {
        module.getAddressAndLocation(address, object : OnResultWeatherObjectCallBack<City?>() {
            override fun onSuccess(success: Boolean, code: Int, msg: String?, tag: Any?, response: City?) {
                if (success && response != null) {
                    // The module calls back on its worker thread, so the view update is posted to
                    // the main thread.
                    Handler(Looper.getMainLooper()).post { view.showAddressName(listOf(response)) }
                }
            }

            override fun onFailure(tag: Any?, e: Exception?) {}

            override fun onCompleted() {}
        })
    }
}

/** The geocoding server's two calls (Baidu geocoding v3 and reverse geocoding v3). */
class SearchModule : SearchContract.Mode {

    companion object {
        const val GEOCODING_HOST = "https://api.map.baidu.com"
        const val AK = "YOUR_BAIDU_AK"
        /**
         * A "measure.server" system property replaces the default host for both requests.
         */
        val host: String get() = System.getProperty("measure.server") ?: GEOCODING_HOST
    }

    override fun getAddressAndLocation(city: City, callBack: OnResultWeatherObjectCallBack<City?>) {
        thread {
            try {
                val gson = Gson()
                val located = gson.fromJson(URL("$host/geocoding/v3/?output=json&ak=$AK&address=${enc(city.name)}")
                        .readText(), BaiduLocationResult::class.java)
                // A nonzero status stops before the second request. The callback gets success
                // false with that status and no city, then onCompleted from finally.
                if (located.status != 0) {
                    callBack.onSuccess(false, located.status, null, null, null)
                    return@thread
                }
                val loc = located.result.location
                val address = gson.fromJson(URL("$host/reverse_geocoding/v3/?output=json&ak=$AK&location=${loc.lat},${loc.lng}")
                        .readText(), BaiduAddressResult::class.java)
                val component = address.result.addressComponent
                // The new city keeps the picked name as both name and affiliation. Its coordinates
                // come from the forward lookup, not the reverse one.
                val result = City(city.name)
                result.affiliation = city.name
                result.province = component.province
                result.city = component.city
                result.district = component.district
                result.latitude = loc.lat
                result.longitude = loc.lng
                // Success depends only on the reverse lookup's status. With a nonzero status the
                // city is still passed along, but the presenter drops it.
                callBack.onSuccess(address.status == 0, address.status, null, null, result)
            } catch (e: Exception) {
                // Network and parse errors end up here instead of in onSuccess.
                callBack.onFailure(null, e)
            } finally {
                callBack.onCompleted()
            }
        }
    }

    private fun enc(s: String) = URLEncoder.encode(s, "UTF-8")
}
