/*
 * Offers buttons that each build a drama log event and upload it through the SDK service once the
 * SDK has started. Setup runs right away in onCreate when the SDK already reports a successful
 * start. Otherwise it runs later, when a successful DJXStartEvent arrives on the bus. The isInited
 * flag keeps the click handlers from being wired twice.
 */
package com.bytedance.djx.drama

import android.os.Bundle
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import com.bytedance.djx.R
import com.bytedance.djx.bus.Bus
import com.bytedance.djx.bus.IBusListener
import com.bytedance.djx.bus.event.DJXStartEvent
import com.bytedance.sdk.djx.DJXDramaLog
import com.bytedance.sdk.djx.DJXSdk
import com.bytedance.sdk.djx.model.DJXDrama

class DramaApiLogActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.drama_activity_api_log)
        // The listener is registered before the start check, so a successful start reported after
        // this point still triggers setup; it is removed again in onDestroy.
        Bus.getInstance().addListener(listener)
        if (DJXSdk.isStartSuccess()) {
            init()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        Bus.getInstance().removeListener(listener)
    }

    private var isInited = false

    private val listener = IBusListener {
        if (it is DJXStartEvent && it.isSuccess) {
            init()
        }
    }

    private fun init() {

        if (isInited) return

        initView()
        isInited = true
    }

    private fun initView(){

        findViewById<Button>(R.id.btn_log_drama_home_activate).setOnClickListener {
            val djxDramaLog = DJXDramaLog.obtain(DJXDramaLog.DramaEvent.APP_ACTIVATE)
            DJXSdk.service().uploadDramaHomeLog(djxDramaLog)
        }

        findViewById<Button>(R.id.btn_log_drama_home_item_show).setOnClickListener {
            val djxDramaLog = DJXDramaLog.obtain(DJXDramaLog.DramaEvent.CLIENT_SHOW)
            // Only the id is set on this drama, so the show event carries id 1 and no other drama
            // fields.
            val djxDrama = DJXDrama()
            djxDrama.id = 1
            djxDramaLog.drama = djxDrama
            DJXSdk.service().uploadDramaHomeLog(djxDramaLog)
        }

        findViewById<Button>(R.id.btn_log_drama_home_enter).setOnClickListener {
            val djxDramaLog = DJXDramaLog.obtain(DJXDramaLog.DramaEvent.ENTER_CATEGORY)
            DJXSdk.service().uploadDramaHomeLog(djxDramaLog)
        }

        findViewById<Button>(R.id.btn_log_drama_home_stay).setOnClickListener {
            val djxDramaLog = DJXDramaLog.obtain(DJXDramaLog.DramaEvent.STAY_CATEGORY)
            DJXSdk.service().uploadDramaHomeLog(djxDramaLog)
        }

    }
}
