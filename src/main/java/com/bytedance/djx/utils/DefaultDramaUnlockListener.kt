/*
 * Answers every unlock request at once with a fixed ad-method unlock, logs the start and end of
 * each unlock flow, and passes both events on to an optional wrapped listener.
 */
package com.bytedance.djx.utils

import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaUnlockListener
import com.bytedance.sdk.djx.model.DJXDrama
import com.bytedance.sdk.djx.model.DJXDramaUnlockInfo
import com.bytedance.sdk.djx.model.DJXDramaUnlockMethod

/**
 * lockSet is the episode count confirmed for every drama; with no wrapped listener, only logging
 * happens.
 */
class DefaultDramaUnlockListener(private val lockSet: Int, private val listener: IDJXDramaUnlockListener? = null) : IDJXDramaUnlockListener {
    override fun showCustomAd(drama: DJXDrama?, callback: IDJXDramaUnlockListener.CustomAdCallback?) {
        super.showCustomAd(drama, callback)
    }

    override fun unlockFlowStart(drama: DJXDrama, callback: IDJXDramaUnlockListener.UnlockCallback, ext: Map<String, Any>?) {
        // Confirm the unlock right away: lockSet episodes, unlocked by ad
        callback.onConfirm(DJXDramaUnlockInfo(drama.id, lockSet, DJXDramaUnlockMethod.METHOD_AD, false))

        DemoLog.d("unlockFlowStart: $drama")

        // The wrapped listener gets the callback only after onConfirm has already been called on
        // it.
        listener?.unlockFlowStart(drama, callback, ext)
    }

    override fun unlockFlowEnd(drama: DJXDrama, errCode: IDJXDramaUnlockListener.UnlockErrorStatus?, ext: Map<String, Any>?) {
        DemoLog.d("unlockFlowEnd: $drama")

        listener?.unlockFlowEnd(drama, errCode, ext)
    }
}
