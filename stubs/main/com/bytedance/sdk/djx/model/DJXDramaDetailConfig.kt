// Stand-in for the content SDK's model (com.bytedance.sdk.djx): how a drama player unlocks episodes.
package com.bytedance.sdk.djx.model

import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaUnlockListener

class DJXDramaDetailConfig private constructor(
    val adMode: Int,
    val freeSet: Int,
    val unlockListener: IDJXDramaUnlockListener?
) {
    companion object {
        @JvmStatic
        fun obtain(adMode: Int, freeSet: Int, listener: IDJXDramaUnlockListener?) =
            DJXDramaDetailConfig(adMode, freeSet, listener)
    }
}
