/*
 * Builds the drama home widget with MODE_COMMON, FREE_SET free episodes and a
 * DefaultDramaUnlockListener of LOCK_SET; each call makes a new widget.
 */
package com.bytedance.djx.utils

import com.bytedance.sdk.djx.DJXSdk
import com.bytedance.sdk.djx.IDJXWidget
import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaHomeListener
import com.bytedance.sdk.djx.model.DJXDramaDetailConfig
import com.bytedance.sdk.djx.model.DJXDramaUnlockAdMode
import com.bytedance.sdk.djx.params.DJXWidgetDramaHomeParams

/** Builds the SDK's widgets with the demo's default settings. */
object DJXHolder {
    private const val FREE_SET = 5
    private const val LOCK_SET = 2

    fun loadDramaHome(listener: IDJXDramaHomeListener?): IDJXWidget {
        val config = DJXDramaDetailConfig.obtain(DJXDramaUnlockAdMode.MODE_COMMON, FREE_SET, DefaultDramaUnlockListener(LOCK_SET))
        // The caller's listener, which may be null, is wrapped in DefaultDramaHomeListener rather
        // than passed straight.
        return DJXSdk.factory().createDramaHome(
            DJXWidgetDramaHomeParams.obtain(config).listener(DefaultDramaHomeListener(listener))
        )
    }
}
