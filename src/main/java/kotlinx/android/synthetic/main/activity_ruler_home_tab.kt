// What the kotlin-android-extensions plugin generated for activity_ruler_home_tab: the ids RulerHomeTabActivity uses.
package kotlinx.android.synthetic.main.activity_ruler_home_tab

import android.app.Activity
import androidx.viewpager.widget.ViewPager
import com.elmemex.measure.R
import com.google.android.material.tabs.TabLayout

// What the kotlin-android-extensions plugin generated for activity_ruler_home_tab.
val Activity.viewPager: ViewPager get() = findViewById(R.id.viewPager)
/**
 * tableLayout holds a TabLayout; viewPager is declared again for activity_weather_home in its own
 * package.
 */
val Activity.tableLayout: TabLayout get() = findViewById(R.id.tableLayout)
