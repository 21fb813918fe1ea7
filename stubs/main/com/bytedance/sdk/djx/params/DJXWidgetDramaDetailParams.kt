// Stand-in for the content SDK's params (com.bytedance.sdk.djx): the drama player (detail) widget.
package com.bytedance.sdk.djx.params

import com.bytedance.sdk.djx.model.DJXDrama
import com.bytedance.sdk.djx.model.DJXDramaDetailConfig

class DJXWidgetDramaDetailParams private constructor(val detailConfig: DJXDramaDetailConfig) {
    var drama: DJXDrama? = null
        private set
    var from = DJXDramaEnterFrom.DEFAULT
        private set

    fun drama(drama: DJXDrama?) = apply { this.drama = drama }
    fun from(from: DJXDramaEnterFrom) = apply { this.from = from }

    enum class DJXDramaEnterFrom { DEFAULT, DRAMA_CARD }

    companion object {
        @JvmStatic
        fun obtain(detailConfig: DJXDramaDetailConfig) = DJXWidgetDramaDetailParams(detailConfig)
    }
}
