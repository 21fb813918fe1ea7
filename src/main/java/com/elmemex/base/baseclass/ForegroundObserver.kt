package com.elmemex.base.baseclass

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.os.SystemClock

import com.elmemex.base.ActivityList
import com.elmemex.base.bean.ad.ADConstants
import com.elmemex.base.bean.ad.TypeBean
import com.elmemex.base.util.GsonUtils
import com.elmemex.base.util.SPUtil

/**
 * Registered by the application: when the app comes back from the background after at least the
 * start_page lock_screen period (seconds) and that ad is on, it starts the splash ad screen.
 */
class ForegroundObserver : Application.ActivityLifecycleCallbacks {

    companion object {
        /**
         * Set before leaving for another app's screen (payment, location settings); the next
         * return shows no ad and clears it.
         */
        @JvmField
        var hideAd = false

        /**
         * Cleared while a permission prompt is up; the next return shows no ad and sets it again.
         */
        @JvmField
        var isShowAd = true
    }

    private var startedCount = 0
    private var backgroundTime: Long? = null

    override fun onActivityStarted(activity: Activity) {
        startedCount++
        val since = backgroundTime
        // Only the first start after every activity has stopped counts as a return. On a cold
        // launch backgroundTime is still null, so no ad shows.
        if (startedCount != 1 || since == null) return
        val away = SystemClock.elapsedRealtime() - since
        // Cleared before the flag checks, so a return skipped below is not counted again.
        backgroundTime = null
        // Checked before isShowAd. If both are set, one return clears only hideAd, and isShowAd
        // still blocks the next return.
        if (hideAd) {
            hideAd = false
            return
        }
        if (!isShowAd) {
            isShowAd = true
            return
        }
        // With no saved start_page config, or no lock_screen in it, no ad shows.
        val typeStr = SPUtil.getInstance().getString(ADConstants.START_PAGE) ?: return
        val lockScreen = GsonUtils.parseObject(typeStr, TypeBean::class.java)?.lock_screen ?: return
        // period is in seconds: 30 needs away >= 30000 ms. elapsedRealtime keeps counting in deep
        // sleep. With period 0, every return qualifies.
        if (lockScreen.status && away >= lockScreen.period * 1000) {
            activity.startActivity(Intent(activity, ActivityList.SplashActivityAD.cls))
        }
    }

    override fun onActivityStopped(activity: Activity) {
        // A recreation such as rotation also reaches 0 and counts as a return a few milliseconds
        // long.
        startedCount--
        if (startedCount == 0) backgroundTime = SystemClock.elapsedRealtime()
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivityResumed(activity: Activity) {
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
    }
}
