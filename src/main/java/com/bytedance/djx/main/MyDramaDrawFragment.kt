/*
 * Shows the SDK's draw feed in fl_container once the SDK has started. onViewCreated registers on
 * Bus and builds at once if DJXSdk already reports success; otherwise the first successful
 * DJXStartEvent builds it. init() builds only once per fragment, so both paths may fire without
 * making a second widget.
 */
package com.bytedance.djx.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.bytedance.djx.R
import com.bytedance.djx.bus.Bus
import com.bytedance.djx.bus.IBusListener
import com.bytedance.djx.bus.event.DJXStartEvent
import com.bytedance.djx.utils.DefaultDramaUnlockListener
import com.bytedance.sdk.djx.DJXSdk
import com.bytedance.sdk.djx.IDJXWidget
import com.bytedance.sdk.djx.model.DJXDramaDetailConfig
import com.bytedance.sdk.djx.model.DJXDramaUnlockAdMode
import com.bytedance.sdk.djx.params.DJXWidgetDrawParams

/**
 * The SDK's draw feed of dramas as a page; like MyDramaHomeFragment it is built once the SDK has
 * started, whether before or after the page.
 */
open class MyDramaDrawFragment : Fragment() {

    /**
     * Read only in init(), after construction, so a subclass override such as
     * MyVideoDrawFragment's is already set.
     */
    protected open val contentType = DJXWidgetDrawParams.DRAW_CONTENT_TYPE_ONLY_DRAMA

    private var djxWidget: IDJXWidget? = null

    private val listener = IBusListener {
        if (it is DJXStartEvent && it.isSuccess) {
            init()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.frag_main_drama, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registering before the started check means a start that finishes in between is still
        // caught; Bus ignores a listener that was already added.
        Bus.getInstance().addListener(listener)
        if (DJXSdk.isStartSuccess()) {
            init()
        }
    }

    private fun init() {
        if (djxWidget != null) return
        // Five free episodes and 2 for the unlock listener, the same values DJXHolder uses.
        val config = DJXDramaDetailConfig.obtain(DJXDramaUnlockAdMode.MODE_COMMON, 5, DefaultDramaUnlockListener(2))
        val widget = DJXSdk.factory().createDraw(
            DJXWidgetDrawParams.obtain().drawContentType(contentType).detailConfig(config)
        )
        djxWidget = widget
        // commitNow runs the transaction at once, and AllowingStateLoss lets it run even after the
        // state is saved, when a start event can still come in.
        childFragmentManager.beginTransaction()
            .replace(R.id.fl_container, widget.fragment)
            .commitNowAllowingStateLoss()
    }

    override fun onDestroy() {
        super.onDestroy()
        Bus.getInstance().removeListener(listener)
    }
}
