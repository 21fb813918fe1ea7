/*
 * Checks that the custom report screen shows the group id from its Intent extra as "gid = N", and
 * shows -1 when the extra is missing.
 */
package com.bytedance.djx.drama

import android.content.Intent
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.bytedance.djx.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DramaCustomReportActivityTest {

    /**
     * Builds and fully sets up a fresh activity for each Intent, then reads the label it shows.
     */
    private fun shownGid(intent: Intent): String {
        val activity = Robolectric.buildActivity(DramaCustomReportActivity::class.java, intent).setup().get()
        return activity.findViewById<TextView>(R.id.tv_drama_group_id).text.toString()
    }

    @Test
    fun showsTheGroupIdItIsGivenOrMinusOne() {
        val context = RuntimeEnvironment.getApplication()
        val intent = Intent(context, DramaCustomReportActivity::class.java)
        assertEquals("gid = -1", shownGid(intent))
        // Intent(intent) copies the first Intent, so the extra-free one used above is unchanged.
        // The extra is a Long (42L), because a long getter would ignore an Int stored under this
        // key and the screen would show the fallback.
        assertEquals("gid = 42", shownGid(Intent(intent).putExtra(DramaCustomReportActivity.DRAMA_GROUP_ID, 42L)))
    }
}
