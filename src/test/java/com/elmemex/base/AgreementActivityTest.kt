/*
 * Tests the consent screen. The agreement link opens WebViewActivity with type_key 1. The open
 * button is refused with a toast until the tick image is tapped. Once ticked, it stores consent
 * under AgreementActivity.key in SPUtil, starts the class held by ActivityList.RulerHomeActivity
 * and finishes.
 */
package com.elmemex.base

import android.widget.ImageView
import android.widget.TextView
import com.elmemex.base.util.SPUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class AgreementActivityTest {

    @Test
    fun openNeedsTheTickThenStoresConsentAndOpensHome() {
        // The home target is read from ActivityList, and it is set here so the started class can
        // be checked.
        ActivityList.RulerHomeActivity.cls = GuideActivity::class.java
        val activity = Robolectric.buildActivity(AgreementActivity::class.java).setup().get()
        val shadow = shadowOf(activity)

        activity.findViewById<TextView>(R.id.xieyi).performClick()
        val link = shadow.nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, link.component!!.className)
        assertEquals(1, link.getIntExtra("type_key", -1))

        activity.findViewById<TextView>(R.id.open).performClick()
        assertEquals("请先勾选同意隐私政策", ShadowToast.getTextOfLatestToast())
        assertFalse(SPUtil.getInstance().getBoolean(AgreementActivity.key))
        // The refused tap started nothing. The link's intent had already been consumed above, so
        // this read is empty.
        assertNull(shadow.nextStartedActivity)

        activity.findViewById<ImageView>(R.id.imageSelect).performClick()
        activity.findViewById<TextView>(R.id.open).performClick()
        assertTrue(SPUtil.getInstance().getBoolean(AgreementActivity.key))
        assertEquals(GuideActivity::class.java.name, shadow.nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
    }
}
