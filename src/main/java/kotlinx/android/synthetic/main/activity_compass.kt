// What the kotlin-android-extensions plugin generated for activity_compass: the ids CompassActivity uses.
package kotlinx.android.synthetic.main.activity_compass

import android.app.Activity
import android.widget.FrameLayout
import android.widget.TextView
import com.elmemex.widget.MyCompassView
import com.elmemex.measure.R

/**
 * Each getter looks the view up again on every read, so keep the result in a local variable when
 * one view is used many times in a row.
 */
val Activity.jiaozhun: TextView get() = findViewById(R.id.jiaozhun)
val Activity.suoding: TextView get() = findViewById(R.id.suoding)
/**
 * The cast to MyCompassView happens on each read and fails if the layout holds a different class
 * under this id.
 */
val Activity.compass: MyCompassView get() = findViewById(R.id.compass)
val Activity.calibrationView: TextView get() = findViewById(R.id.calibrationView)
val Activity.frameAd: FrameLayout get() = findViewById(R.id.frameAd)
val Activity.latitude: TextView get() = findViewById(R.id.latitude)
val Activity.longitude: TextView get() = findViewById(R.id.longitude)
val Activity.locateTv: TextView get() = findViewById(R.id.locateTv)
