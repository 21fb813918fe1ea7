/*
 * Logs every card play and pause through DemoLog, then passes the same drama on to the wrapped
 * listener when one was given.
 */
package com.bytedance.djx.utils

import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaCardListener
import com.bytedance.sdk.djx.model.DJXDrama

class DefaultDramaCardListener(private val listener: IDJXDramaCardListener? = null) : IDJXDramaCardListener() {
    override fun onPlay(drama: DJXDrama?) {
        DemoLog.d("card onPlay: $drama")
        listener?.onPlay(drama)
    }

    override fun onPause(drama: DJXDrama?) {
        DemoLog.d("card onPause: $drama")
        listener?.onPause(drama)
    }
}
