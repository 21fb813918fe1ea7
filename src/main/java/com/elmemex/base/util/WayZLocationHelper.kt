package com.elmemex.base.util

import android.content.Context
import android.util.Log
import com.tallano.location.WzLocation
import com.tallano.location.WzLocationClient
import com.tallano.location.WzLocationClientOption
import com.tallano.location.WzLocationListener

/**
 * Locates the phone through the Wayz location SDK and hands each location to [listener] on the
 * main thread; errors are logged, and locating goes on until [stop].
 */
class WayZLocationHelper(context: Context, private val listener: LocationListener) {

    /**
     * The client gets the application context, so it does not hold the caller's activity.
     */
    private val client = WzLocationClient(context.applicationContext)

    init {
        client.setLocationOption(WzLocationClientOption())
        client.setLocationListener(object : WzLocationListener {
            override fun onLocationReceived(location: WzLocation) = listener.receiveLocation(location)

            // Errors are only logged: the listener hears nothing and locating is not stopped.
            override fun onLocationError(code: Int, message: String?) {
                Log.e("WayZLocationHelper", "location error $code: $message")
            }
        })
    }

    /**
     * Nothing else here stops the client, so each start needs a matching stop.
     */
    fun start() = client.startLocation()

    fun stop() = client.stopLocation()

    interface LocationListener {
        fun receiveLocation(location: WzLocation)
    }
}
