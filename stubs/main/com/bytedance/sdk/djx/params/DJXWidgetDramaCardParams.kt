// Stand-in for the content SDK's params (com.bytedance.sdk.djx): a drama card element.
package com.bytedance.sdk.djx.params

import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaCardListener

class DJXWidgetDramaCardParams private constructor() {
    var width = 100
    var hideSoundButton = false
    var hideReplayButton = false
    var muteDefault = true
    var looping = false
    var autoPlay = true
    var clickListener: (() -> Unit)? = null
    var listener: IDJXDramaCardListener? = null

    fun width(width: Int) = apply { this.width = width }
    fun hideSoundButton(hide: Boolean) = apply { hideSoundButton = hide }
    fun hideReplayButton(hide: Boolean) = apply { hideReplayButton = hide }
    fun muteDefault(mute: Boolean) = apply { muteDefault = mute }
    fun looping(looping: Boolean) = apply { this.looping = looping }
    fun autoPlay(autoPlay: Boolean) = apply { this.autoPlay = autoPlay }
    fun clickListener(listener: () -> Unit) = apply { clickListener = listener }
    fun listener(listener: IDJXDramaCardListener?) = apply { this.listener = listener }

    companion object {
        @JvmStatic
        fun obtain() = DJXWidgetDramaCardParams()
    }
}
