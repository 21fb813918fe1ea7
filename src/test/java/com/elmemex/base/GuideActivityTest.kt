/*
 * Checks that the guide screen loads its image and closes on the first touch.
 */
package com.elmemex.base

import android.os.SystemClock
import android.view.MotionEvent
import android.widget.ImageView
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class GuideActivityTest {

    @Test
    fun showsTheGuideImageAndATouchClosesIt() {
        val activity = Robolectric.buildActivity(GuideActivity::class.java).setup().get()
        val image = activity.findViewById<ImageView>(R.id.imageView)
        val end = System.currentTimeMillis() + 5000
        // The image is set asynchronously, so the test polls the looper for up to five seconds
        // until a drawable appears.
        while (image.drawable == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
        assertNotNull(image.drawable)

        val now = SystemClock.uptimeMillis()
        // A single ACTION_DOWN at (10, 10), passed straight to onTouchEvent, is enough to finish
        // the screen.
        activity.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        assertTrue(activity.isFinishing)
    }
}
