/*
 * Sends field strengths to the proofread screen as local broadcasts and checks the value label,
 * the state label and the circular progress.
 */
package com.elmemex.ui

import android.content.Intent
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.elmemex.base.view.CircleProgressView
import com.elmemex.measure.R
import com.elmemex.ui.activity.ProofreadActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class ProofreadActivityTest {

    @Test
    fun showsTheFieldStrengthItIsSentAndWhetherItIsInterfered() {
        val activity = Robolectric.buildActivity(ProofreadActivity::class.java).setup().get()
        fun send(mfi: Float) {
            LocalBroadcastManager.getInstance(activity).sendBroadcast(
                Intent(ProofreadActivity.PROOFREAD_BR_ACTION).putExtra(ProofreadActivity.MFI_KEY, mfi))
            // LocalBroadcastManager delivers through the main looper, so the looper is drained
            // before the labels are read.
            ShadowLooper.idleMainLooper()
        }
        send(35f)
        assertEquals("35.0μT", activity.findViewById<TextView>(R.id.mfiValue).text.toString())
        assertEquals("正常", activity.findViewById<TextView>(R.id.mfiState).text.toString())
        // A field of 35 gives a progress of 0.25. The later 90 only changes the state label.
        assertEquals(0.25f, activity.findViewById<CircleProgressView>(R.id.mfiProgress).progress, 0.001f)
        send(90f)
        assertEquals("受干扰", activity.findViewById<TextView>(R.id.mfiState).text.toString())
    }
}
