/*
 * Application base class that publishes itself through a static instance as soon as its base
 * context is attached.
 */
package com.bytedance.djx

import android.content.Context

import androidx.multidex.MultiDexApplication

open class BaseApplication : MultiDexApplication() {
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)

        instance = this
    }

    companion object {
        lateinit var instance : BaseApplication
    }
}
