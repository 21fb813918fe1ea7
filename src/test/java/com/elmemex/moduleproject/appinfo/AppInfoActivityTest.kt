/*
 * Checks that the app-info screen lists six name and value rows for this build, reading them back
 * from the RecyclerView's bound children.
 */
package com.elmemex.moduleproject.appinfo

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.elmemex.measure.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppInfoActivityTest {

    @Test
    fun listsThePackageVersionChannelAndBuild() {
        val activity = Robolectric.buildActivity(AppInfoActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        // Without a window the list has no size. Measuring it and laying it out at 1080 × 1920
        // makes it bind and attach rows, and only attached rows are read, so all six must fit in
        // that height.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        val rows = (0 until list.childCount).map {
            val row = list.getChildAt(it)
            row.findViewById<TextView>(R.id.tv_name).text.toString() to row.findViewById<TextView>(R.id.tv_value).text.toString()
        }
        assertEquals(
            listOf("包名" to "com.elmemex.measure", "版本名" to "6.3", "版本号" to "20063",
                "渠道" to "_360", "构建类型" to "release", "风味" to "_360"),
            rows
        )
    }
}
