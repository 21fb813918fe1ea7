package com.bytedance.djx.video.utils

import android.content.Context
import com.bytedance.djx.DemoConst
import com.bytedance.djx.bus.Bus
import com.bytedance.djx.bus.event.DJXStartEvent
import com.bytedance.djx.utils.DemoLog
import com.bytedance.sdk.djx.DJXSdk

/**
 * Starts the content SDK and posts a DJXStartEvent when it has finished starting, so screens
 * opened before then can build their widgets.
 */
object DPHolder {
    fun init(context: Context) {
        DJXSdk.init(context, DemoConst.SDK_SETTINGS_CONFIG)
        // The event is posted whether or not the start succeeded; waiting pages build only on
        // success.
        DJXSdk.start { isSuccess, message ->
            DemoLog.d("DJXSdk start: $isSuccess, $message")
            Bus.getInstance().sendEvent(DJXStartEvent(isSuccess))
        }
    }
}
