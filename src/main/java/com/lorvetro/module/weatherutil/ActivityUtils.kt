package com.lorvetro.module.weatherutil

import android.app.Activity

/** The weather screens opened on top of WeatherActivity, in the order they were opened. */
object ActivityUtils {
    /**
     * Holds the screens in the order they were opened, with the newest last.
     */
    private val activities = mutableListOf<Activity>()

    @JvmStatic
    fun add(activity: Activity) {
        activities.add(activity)
    }

    @JvmStatic
    fun remove(activity: Activity) {
        activities.remove(activity)
    }

    /** Finishes the screens above the newest [cls] (and that one too when [isIncludeSelf]). */
    fun finishToActivity(cls: Class<out Activity>, isIncludeSelf: Boolean) {
        // Walks from the newest screen back, so only screens opened after the newest match are
        // finished. With no match, every listed screen is finished.
        for (activity in activities.reversed()) {
            if (activity.javaClass == cls) {
                if (isIncludeSelf) activity.finish()
                return
            }
            activity.finish()
        }
    }
}
