// What the kotlin-android-extensions plugin generated for activity_sound: the ids SoundActivity uses.
package kotlinx.android.synthetic.main.activity_sound

import android.app.Activity
import android.widget.FrameLayout
import android.widget.TextView
import com.elmemex.widget.SoundDiscView2
import com.elmemex.measure.R

/**
 * Looked up on every read; an id missing from the current layout fails only when it is read.
 */
val Activity.frameLayout: FrameLayout get() = findViewById(R.id.frameLayout)
val Activity.dbTv: TextView get() = findViewById(R.id.dbTv)
val Activity.dbView3: SoundDiscView2 get() = findViewById(R.id.dbView3)
