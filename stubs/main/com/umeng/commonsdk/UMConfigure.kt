// Stand-in for the Umeng common SDK (com.umeng.commonsdk.UMConfigure), which is not served:
// only the member the app calls; it records nothing.
package com.umeng.commonsdk

import android.content.Context

object UMConfigure {
    const val DEVICE_TYPE_PHONE = 1

    @JvmStatic
    fun init(context: Context, appKey: String, channel: String?, deviceType: Int, pushSecret: String?) {
    }
}
