// Stand-in for the content SDK's drama card (com.bytedance.sdk.djx): a plain view with the drama's title,
// episode and play state; a tap goes to the card's click listener.
package com.bytedance.sdk.djx.widget

import android.content.Context
import android.util.Log
import android.widget.LinearLayout
import android.widget.TextView
import com.bytedance.sdk.djx.IDJXElement
import com.bytedance.sdk.djx.model.DJXDrama
import com.bytedance.sdk.djx.params.DJXWidgetDramaCardParams

internal class DJXCardElement(context: Context, override val drama: DJXDrama, private val params: DJXWidgetDramaCardParams) : IDJXElement {
    override var isPlaying: Boolean? = params.autoPlay
    private val state = TextView(context)
    override val view = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        addView(TextView(context).apply { text = drama.title })
        addView(TextView(context).apply { text = "第${drama.index}集" })
        addView(state)
        setOnClickListener { params.clickListener?.invoke() }
    }
    override val gid: Long = drama.id * 1000 + drama.index

    init {
        showState()
    }

    private fun showState() {
        state.text = listOfNotNull(
            if (isPlaying == true) "播放中" else "已暂停",
            if (params.hideSoundButton) null else if (params.muteDefault) "静音" else "有声",
            if (params.hideReplayButton) null else "重播",
            if (params.looping) "循环" else null
        ).joinToString(" · ")
    }

    override fun start() {
        isPlaying = true
        showState()
        params.listener?.onPlay(drama)
    }

    override fun pause() {
        isPlaying = false
        showState()
        params.listener?.onPause(drama)
    }

    override fun destroy() {
        isPlaying = false
    }

    override fun reportShow(duration: Long) {
        Log.i("DJXSdk", "card ${drama.id} shown ${duration}ms")
    }
}
