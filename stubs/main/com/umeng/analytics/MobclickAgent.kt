// Stand-in for the Umeng analytics SDK (com.umeng.analytics.MobclickAgent), which is not served:
// only the members the app calls; it records nothing.
package com.umeng.analytics

import android.content.Context

object MobclickAgent {
    @JvmStatic
    fun onResume(context: Context) {
    }

    @JvmStatic
    fun onPause(context: Context) {
    }
}
