package com.elmemex.base

import android.app.Application

import com.elmemex.moduleproject.BuildConfig

object BaseConstant {
    val packageName: String = BuildConfig.APPLICATION_ID
    val versionName: String = BuildConfig.VERSION_NAME
    // The build flavor names the store channel, e.g. "_360", "_vivo", "_huawei".
    var channel: String? = BuildConfig.FLAVOR
    /**
     * Empty until BaseApplication.addOaid() fills it.
     */
    var oaid: String = ""
    /**
     * Set in BaseApplication.onCreate; reading it earlier throws.
     */
    lateinit var application: Application
}
