/*
 * Tests sending feedback. Empty text gives a toast and sends no request. Filled-in text sends one
 * feedback.add request to the stub AppServer, with the text as content, then shows the thank-you
 * toast and finishes.
 */
package com.elmemex.base

import android.widget.Button
import android.widget.EditText
import com.elmemex.stubs.AppServer
import com.elmemex.stubs.StubServers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class FeedBackActivityTest {

    @Test
    fun emptyTextSendsNothingAndTextIsSentWithTheAnswerShown() {
        StubServers.start()
        // AppServer.requests is shared across tests, so only the requests recorded after this
        // count are checked.
        val before = AppServer.requests.size
        val activity = Robolectric.buildActivity(FeedBackActivity::class.java).setup().get()
        val send = activity.findViewById<Button>(R.id.btn_send)

        send.performClick()
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast())

        activity.findViewById<EditText>(R.id.et_feedback).setText("刻度不准")
        send.performClick()
        // The reply comes back off the main thread. The test runs the looper for up to five
        // seconds until the activity finishes.
        val end = System.currentTimeMillis() + 5000
        while (!activity.isFinishing && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
        assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast())
        assertTrue(activity.isFinishing)
        val sent = AppServer.requests.drop(before)
        assertEquals(1, sent.size)
        assertEquals("feedback.add", sent[0].method)
        assertEquals("刻度不准", sent[0].param("content"))
    }
}
