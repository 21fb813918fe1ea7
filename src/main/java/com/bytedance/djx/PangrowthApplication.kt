/*
 * Application subclass that starts the ad SDK on request and tracks the most recently created and
 * resumed activities. initSdk stores this instance and passes the app id and callback to
 * AdSDKHelper.init. The companion holds weak references that DemoLife fills from lifecycle
 * callbacks. Lookups therefore return null before the first event, or once the activity has been
 * collected.
 */
package com.bytedance.djx

import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.os.Process

import com.bytedance.sdk.openadsdk.TTAdSdk

import java.lang.ref.WeakReference

open class PangrowthApplication : BaseApplication() {

    /**
     * Returns this object itself, so callers of applicationContext receive this subclass instance
     * rather than the base context.
     */
    override fun getApplicationContext(): Context {
        return this
    }

    override fun onCreate() {
        super.onCreate()
    }

    fun initSdk(appId: String, callback: TTAdSdk.Callback) {
        applicationContext.packageName == currentProcessName
        mApplication = this
        initADSDK(appId, callback)
    }

    private fun initADSDK(appId: String, callback: TTAdSdk.Callback) {
        AdSDKHelper.init(this, appId, callback)
    }

    var mApplication: PangrowthApplication? = null
    val APPID = "299571"
    private val mChannel = "local_test_pangrowth_app"

    // 当前defaultProcess
    private val currentProcessName: String
        get() {
            // Scans the running processes for this pid. The last match wins, and an empty string
            // is returned when none matches.
            val pid = Process.myPid()
            val mActivityManager = applicationContext.getSystemService(ACTIVITY_SERVICE) as ActivityManager
            var processName = ""
            for (appProcess in mActivityManager.runningAppProcesses) {
                if (appProcess.pid == pid) {
                    processName = appProcess.processName
                }
            }
            return processName
        }

    private val TAG = "PangrowthApplication"

    companion object {
        @Volatile
        lateinit var weakTopActivity: WeakReference<Activity>
        /**
         * Null until DemoLife has recorded an activity, or after the referenced activity has been
         * garbage collected.
         */
        val topActivity: Activity?
            get() = if (::weakTopActivity.isInitialized) weakTopActivity.get() else null

        @Volatile
        lateinit var weakTopRunningActivity: WeakReference<Activity>
        val topRunningActivity: Activity?
            get() = if (::weakTopRunningActivity.isInitialized) weakTopRunningActivity.get() else null
    }

    /**
     * Writes the companion references from the created and resumed callbacks. The other callbacks
     * do nothing.
     */
    class DemoLife : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(
                activity: Activity,
                savedInstanceState: Bundle?
        ) {
            weakTopActivity = WeakReference(activity)
        }

        override fun onActivityResumed(activity: Activity) {
            weakTopRunningActivity = WeakReference(activity)
        }

        override fun onActivityDestroyed(activity: Activity) {}
        override fun onActivityPaused(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        override fun onActivityStarted(activity: Activity) {}
        override fun onActivityStopped(activity: Activity) {}
    }
}
