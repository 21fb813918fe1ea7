/*
 * Shows the SDK's drama home page as a fragment inside this activity. The widget can be built from
 * two paths: directly in onCreate if the SDK has already started, or later when the bus reports a
 * successful start event. The isInited flag makes sure the fragment is committed only once,
 * whichever path comes first. The bus listener is added in onCreate and removed in onDestroy.
 */
package com.bytedance.djx.drama

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.bytedance.djx.R
import com.bytedance.djx.bus.Bus
import com.bytedance.djx.bus.IBusListener
import com.bytedance.djx.bus.event.DJXStartEvent
import com.bytedance.djx.utils.DefaultDramaUnlockListener
import com.bytedance.djx.utils.DemoLog
import com.bytedance.sdk.djx.DJXSdk
import com.bytedance.sdk.djx.IDJXWidget
import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaHomeListener
import com.bytedance.sdk.djx.model.DJXDrama
import com.bytedance.sdk.djx.model.DJXDramaDetailConfig
import com.bytedance.sdk.djx.model.DJXDramaUnlockAdMode
import com.bytedance.sdk.djx.params.DJXWidgetDramaHomeParams

class DramaHomeActivity : AppCompatActivity() {
    companion object {
        private const val TAG = "DramaHomeActivity"
    }

    /**
     * Null until initWidget runs; the fragment transaction is skipped while it stays null.
     */
    private var dpWidget: IDJXWidget? = null
    /**
     * Set only after a fragment is committed, so if the factory returns null, a later start event
     * can try again.
     */
    private var isInited = false
    // Sets up the widget once the SDK reports a successful start
    private val listener = IBusListener { event ->
        if (event is DJXStartEvent) {
            if (event.isSuccess) {
                init()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.drama_home_frag_wrapper)
        // Registering before checking the start state means a start that finishes between the two
        // steps is still caught; if both paths fire, isInited stops the second one.
        Bus.getInstance().addListener(listener)
        if (DJXSdk.isStartSuccess()) {
            init()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removing the listener stops the bus from calling init on a destroyed activity.
        Bus.getInstance().removeListener(listener)
    }

    private fun init() {
        if (isInited) return
        initWidget()
        // replace swaps out anything already in fl_container for the widget's fragment.
        dpWidget?.let {
            supportFragmentManager.beginTransaction()
                    .replace(R.id.fl_container, it.fragment)
                    .commit()
            isInited = true
        }
    }

    private fun initWidget() {
        // The unlock listener unlocks one episode per ad.
        val config: DJXDramaDetailConfig = DJXDramaDetailConfig.obtain(DJXDramaUnlockAdMode.MODE_COMMON,5, DefaultDramaUnlockListener(1))
        dpWidget = DJXSdk.factory()
            .createDramaHome(
                DJXWidgetDramaHomeParams.obtain(config)
                    .listener(object : IDJXDramaHomeListener() {
                        override fun onItemClick(drama: DJXDrama?, map: MutableMap<String, Any?>?) {
                            super.onItemClick(drama, map)
                            // super runs first; logging happens only when both the drama and its
                            // params map are present.
                            if (drama == null || map == null) return

                            DemoLog.d(TAG, "onItemClick Drama = $drama, CommonParams = $map")
                        }
                    })
            )
    }

}
