/*
 * Logs each drama home item click after running the base class handling, then forwards the click
 * to an optional wrapped listener.
 */
package com.bytedance.djx.utils

import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaHomeListener
import com.bytedance.sdk.djx.model.DJXDrama

class DefaultDramaHomeListener(private val listener: IDJXDramaHomeListener? = null) : IDJXDramaHomeListener() {
    override fun onItemClick(data: DJXDrama?, ext: MutableMap<String, Any>?) {
        super.onItemClick(data, ext)
        DemoLog.d("onItemClick: $data, $ext")
        listener?.onItemClick(data, ext)
    }
}
