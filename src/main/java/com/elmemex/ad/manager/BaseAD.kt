package com.elmemex.ad.manager

import android.app.Activity

import com.elmemex.ad.AdViewCall

/**
 * What TT_AD and KS_AD share: the activity the ads load for and the callback that gets each view.
 */
abstract class BaseAD {
    /**
     * Set through setActivity before any show call. Without it a show returns at once, and a
     * splash show calls next first.
     */
    protected var mActivity: Activity? = null
    protected var mAdViewCall: AdViewCall? = null

    fun setActivity(activity: Activity) {
        mActivity = activity
    }

    fun setAdViewCall(adViewCall: AdViewCall) {
        mAdViewCall = adViewCall
    }

    abstract fun showNativeView()

    abstract fun showBannerView()

    /**
     * Loads the splash ad; next runs once the ad is skipped, ends or fails.
     */
    abstract fun showSplashView(next: () -> Unit)

    /**
     * By default nothing to release; TT_AD overrides it.
     */
    open fun destroy() {
    }
}
