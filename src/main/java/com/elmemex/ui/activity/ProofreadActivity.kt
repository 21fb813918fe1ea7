/*
 * Listens on a local broadcast for the magnetic field strength and, on each message, redraws its
 * value, a progress ring and a state label. The receiver is registered in onCreate and removed in
 * onDestroy, so updates arrive only while this screen exists.
 */
package com.elmemex.ui.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.elmemex.base.view.CircleProgressView
import com.elmemex.measure.R

/**
 * Compass calibration: shows the field strength CompassActivity broadcasts, and whether it is
 * normal (70 or less) or interfered.
 */
class ProofreadActivity : AppCompatActivity() {

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // A message without the extra reads as 0 and shows as normal.
            val mfi = intent.getFloatExtra(MFI_KEY, 0f)
            findViewById<TextView>(R.id.mfiValue).text = String.format("%.1fμT", mfi)
            // The ring is full at 140, twice the interference limit.
            findViewById<CircleProgressView>(R.id.mfiProgress).progress = (mfi / 140f).coerceIn(0f, 1f)
            findViewById<TextView>(R.id.mfiState).setText(if (mfi > 70f) R.string.measure_interfered else R.string.measure_normal)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_proofread)
        findViewById<TextView>(R.id.goBack).setOnClickListener { finish() }
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, IntentFilter(PROOFREAD_BR_ACTION))
    }

    override fun onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver)
        super.onDestroy()
    }

    companion object {
        /**
         * Senders must use this action and put the float under MFI_KEY.
         */
        const val PROOFREAD_BR_ACTION = "com.elmemex.measure.PROOFREAD"
        const val MFI_KEY = "mfi"
    }
}
