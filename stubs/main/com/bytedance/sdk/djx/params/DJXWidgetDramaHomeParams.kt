// Stand-in for the content SDK's params (com.bytedance.sdk.djx): the drama home widget.
package com.bytedance.sdk.djx.params

import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaHomeListener
import com.bytedance.sdk.djx.model.DJXDramaDetailConfig

class DJXWidgetDramaHomeParams private constructor(val detailConfig: DJXDramaDetailConfig) {
    var listener: IDJXDramaHomeListener? = null
        private set

    fun listener(listener: IDJXDramaHomeListener?) = apply { this.listener = listener }

    companion object {
        @JvmStatic
        fun obtain(detailConfig: DJXDramaDetailConfig) = DJXWidgetDramaHomeParams(detailConfig)
    }
}
