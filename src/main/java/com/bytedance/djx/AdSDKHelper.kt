package com.bytedance.djx

import android.content.Context

import com.bytedance.sdk.openadsdk.TTAdConfig
import com.bytedance.sdk.openadsdk.TTAdSdk

/**
 * Initialises the Pangle ad SDK for the app id; the outcome goes to callback.
 */
object AdSDKHelper {
    fun init(context: Context, appId: String, callback: TTAdSdk.Callback) {
        // The app name given to the ad SDK is the app's launcher label; SDK debug logging stays
        // off.
        val config = TTAdConfig.Builder()
            .appId(appId)
            .appName(context.applicationInfo.loadLabel(context.packageManager).toString())
            .debug(false)
            .build()
        TTAdSdk.init(context, config, callback)
    }
}
