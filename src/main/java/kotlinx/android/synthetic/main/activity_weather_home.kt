// What the kotlin-android-extensions plugin generated for activity_weather_home: the ids WeatherActivity uses.
package kotlinx.android.synthetic.main.activity_weather_home

import android.app.Activity
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.elmemex.measure.R

val Activity.ll_main_indicator: LinearLayout get() = findViewById(R.id.ll_main_indicator)
/**
 * activity_ruler_home_tab's package has the same name looking up the same R.id.viewPager; which
 * one a file uses depends only on its import.
 */
val Activity.viewPager: ViewPager get() = findViewById(R.id.viewPager)
/**
 * rb_main is a RadioGroup, so one checked-change listener on it covers all of its buttons.
 */
val Activity.rb_main: RadioGroup get() = findViewById(R.id.rb_main)
val Activity.addImageView: TextView get() = findViewById(R.id.addImageView)
val Activity.setting: TextView get() = findViewById(R.id.setting)
