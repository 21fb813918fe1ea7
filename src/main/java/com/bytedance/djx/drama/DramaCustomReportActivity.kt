/*
 * Shows the drama group id received in the launching intent as text of the form "gid = N".
 */
package com.bytedance.djx.drama

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.bytedance.djx.R
import java.util.Locale

class DramaCustomReportActivity : AppCompatActivity() {

    companion object {
        const val DRAMA_GROUP_ID = "drama_group_id"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.drama_activity_custom_report)
        intent?.let {
            // A missing DRAMA_GROUP_ID extra shows as gid = -1, and the number is formatted with
            // the device's default locale.
            findViewById<TextView>(R.id.tv_drama_group_id).text =
                String.format(
                    Locale.getDefault(),
                    "gid = %d",
                    it.getLongExtra(DRAMA_GROUP_ID, -1)
                )
        }
    }

}
