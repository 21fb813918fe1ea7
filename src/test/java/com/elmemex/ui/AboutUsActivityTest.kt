/*
 * Opens the about screen and checks the app name, version, content title, hidden support link and
 * filing text. It then checks that tapping the app icon opens the app-info screen on the fifth tap
 * and not before.
 */
package com.elmemex.ui

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.elmemex.base.ActivityList
import com.elmemex.measure.R
import com.elmemex.moduleproject.appinfo.AppInfoActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AboutUsActivityTest {

    @Test
    fun showsTheAppAndItsFilingAndFiveIconTapsOpenAppInfo() {
        // This is set before the screen starts, so the class the fifth tap is expected to start is
        // the app-info activity.
        ActivityList.AppInfoActivity.cls = AppInfoActivity::class.java
        val activity = Robolectric.buildActivity(AboutUsActivity::class.java).setup().get()
        assertEquals("测量工具", activity.findViewById<TextView>(R.id.appName).text.toString())
        assertEquals("6.3", activity.findViewById<TextView>(R.id.appVersion).text.toString())
        assertEquals("关于我们", activity.findViewById<TextView>(R.id.contentText).text.toString())
        // The build's channel is "_360", so the support link is hidden.
        assertEquals(View.GONE, activity.findViewById<TextView>(R.id.kefu).visibility)
        assertEquals("粤ICP备18161391号-7A", activity.findViewById<TextView>(R.id.beian).text.toString())

        val icon = activity.findViewById<ImageView>(R.id.iv_appIcon)
        repeat(4) { icon.performClick() }
        // nextStartedActivity consumes the intent it returns, so null here means none of the first
        // four taps started anything.
        assertNull(shadowOf(activity).nextStartedActivity)
        icon.performClick()
        assertEquals(AppInfoActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
