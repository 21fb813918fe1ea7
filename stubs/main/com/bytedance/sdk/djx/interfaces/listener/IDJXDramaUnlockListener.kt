// Stand-in for the content SDK's listener (com.bytedance.sdk.djx): called when the player reaches an
// episode past the free count.
package com.bytedance.sdk.djx.interfaces.listener

import com.bytedance.sdk.djx.model.DJXDrama
import com.bytedance.sdk.djx.model.DJXDramaUnlockInfo

interface IDJXDramaUnlockListener {
    /** Called in DJXDramaUnlockAdMode.MODE_SPECIFIC, where the app shows the ad. */
    fun showCustomAd(drama: DJXDrama?, callback: CustomAdCallback?) {}

    fun unlockFlowStart(drama: DJXDrama, callback: UnlockCallback, ext: Map<String, Any>?)

    fun unlockFlowEnd(drama: DJXDrama, errCode: UnlockErrorStatus?, ext: Map<String, Any>?)

    interface UnlockCallback {
        fun onConfirm(info: DJXDramaUnlockInfo)
    }

    interface CustomAdCallback

    enum class UnlockErrorStatus { USER_CANCEL }
}
