// Stand-in for the content SDK's model (com.bytedance.sdk.djx): the app's answer to an unlock flow.
package com.bytedance.sdk.djx.model

class DJXDramaUnlockInfo(
    val dramaId: Long,
    val lockSet: Int,
    val method: DJXDramaUnlockMethod,
    val cancelUnlock: Boolean
)
