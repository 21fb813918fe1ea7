// Stand-in for the content SDK's drama home log event (com.bytedance.sdk.djx).
package com.bytedance.sdk.djx

import com.bytedance.sdk.djx.model.DJXDrama

class DJXDramaLog private constructor(val event: DramaEvent) {
    var drama: DJXDrama? = null

    enum class DramaEvent { APP_ACTIVATE, CLIENT_SHOW, ENTER_CATEGORY, STAY_CATEGORY }

    companion object {
        @JvmStatic
        fun obtain(event: DramaEvent) = DJXDramaLog(event)
    }
}
