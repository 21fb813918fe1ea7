// Stand-in for the content SDK's element (com.bytedance.sdk.djx): a drama card, a view that plays one drama.
package com.bytedance.sdk.djx

import android.view.View
import com.bytedance.sdk.djx.model.DJXDrama

interface IDJXElement {
    val drama: DJXDrama?
    val view: View?
    /** Group id of the video the card shows. */
    val gid: Long
    val isPlaying: Boolean?
    fun start()
    fun pause()
    fun destroy()
    fun reportShow(duration: Long)
}
