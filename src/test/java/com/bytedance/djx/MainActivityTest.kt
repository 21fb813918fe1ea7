/*
 * Checks the main screen under Robolectric. topActivity stays null until the lifecycle callback
 * records an activity. The four tabs carry their labels in order and switch the pager's content.
 * On the last tab, the versions line fills only after a quick run of taps, and its buttons open
 * the drama and video demos.
 */
package com.bytedance.djx

import android.os.SystemClock
import android.view.View
import android.widget.TextView
import com.bytedance.djx.DemoTestSupport.follow
import com.bytedance.djx.DemoTestSupport.idle
import com.bytedance.djx.DemoTestSupport.sdkStarted
import com.bytedance.djx.DemoTestSupport.start
import com.bytedance.djx.DemoTestSupport.texts
import com.bytedance.djx.drama.DramaActivity
import com.bytedance.djx.views.NoScrollViewPager
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import org.robolectric.shadows.ShadowSystemClock

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Test
    fun topActivityIsNullUntilAnActivityIsCreated() {
        assertNull(PangrowthApplication.topActivity)
        val main = start(MainActivity::class.java)
        // The callback is called by hand on a new DemoLife, so the check does not depend on the
        // callback being registered with the application.
        PangrowthApplication.DemoLife().onActivityCreated(main, null)
        assertSame(main, PangrowthApplication.topActivity)
    }

    @Test
    fun showsFourTabsAndSwitchesThem() {
        sdkStarted(true)
        val main = start(MainActivity::class.java)
        val tabs = main.findViewById<TabLayout>(R.id.tl_tabs)
        val pager = main.findViewById<NoScrollViewPager>(R.id.vp_pager)
        // Labels are compared as an ordered list, so reordering or renaming a tab breaks this
        // check.
        assertEquals(listOf("短剧", "剧场", "小视频", "更多"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        assertTrue(texts(pager).contains("推荐+剧场 · 短剧"))
        // Clicking the tab's view, rather than setting pager.currentItem, checks that the
        // TabLayout is wired to the pager.
        tabs.getTabAt(1)!!.view.performClick()
        idle()
        assertEquals(1, pager.currentItem)
        assertTrue(texts(pager).contains("逆袭人生 · 共30集"))
        tabs.getTabAt(2)!!.view.performClick()
        idle()
        assertTrue(texts(pager).contains("推荐+剧场 · 小视频"))
    }

    @Test
    fun fourQuickTapsListTheVersionsAndTheButtonsOpenTheDemos() {
        sdkStarted(true)
        val main = start(MainActivity::class.java)
        main.findViewById<TabLayout>(R.id.tl_tabs).getTabAt(3)!!.view.performClick()
        idle()
        val versions = main.findViewById<TextView>(R.id.tv_more_versions)
        // Three taps, then two seconds on the shadow clock, then a fourth tap: the pause breaks
        // the run, so the text stays empty.
        repeat(3) { versions.performClick() }
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2))
        versions.performClick()
        assertEquals("", versions.text.toString())
        // These three quick taps follow the fourth one, which makes four in a row within the
        // window, and that fills the versions text.
        repeat(3) { versions.performClick() }
        // The first argument is the failure message, so a mismatch prints the text that was
        // actually shown.
        assertTrue(versions.text.toString(), versions.text.startsWith("applog: 6.16.3\ndjxsdk: 1.1.0.0\n"))
        assertTrue(versions.text.endsWith("环境: androidx\n"))

        main.findViewById<View>(R.id.btn_more_drama).performClick()
        // Only the Intent is inspected here; the drama screen is never launched.
        assertEquals(DramaActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        main.findViewById<View>(R.id.btn_more_video).performClick()
        // follow consumes the video button's Intent and starts that activity, whose shown texts
        // must include the video page label.
        assertTrue(texts(follow(main)).contains("推荐+剧场 · 小视频"))
    }
}
