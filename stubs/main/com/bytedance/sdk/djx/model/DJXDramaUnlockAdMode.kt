// Stand-in for the content SDK's model (com.bytedance.sdk.djx): how locked episodes are unlocked by ads.
package com.bytedance.sdk.djx.model

object DJXDramaUnlockAdMode {
    /** The SDK shows its own ad. */
    const val MODE_COMMON = 1
    /** The app shows the ad itself (IDJXDramaUnlockListener.showCustomAd). */
    const val MODE_SPECIFIC = 2
}
