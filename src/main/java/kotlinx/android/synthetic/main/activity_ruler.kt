// What the kotlin-android-extensions plugin generated for activity_ruler: the ids RulerActivity uses.
package kotlinx.android.synthetic.main.activity_ruler

import android.app.Activity
import android.widget.TextView
import com.elmemex.widget.MyRuleView3
import com.elmemex.measure.R

/**
 * Every property name here matches its layout id exactly, underscores included, which is why this
 * one differs in style from the rest.
 */
val Activity.scroll_dividing_rule_view: MyRuleView3 get() = findViewById(R.id.scroll_dividing_rule_view)
/**
 * Each read is a fresh lookup in the activity's window; nothing is cached between reads.
 */
val Activity.resultBtn: TextView get() = findViewById(R.id.resultBtn)
val Activity.goBack: TextView get() = findViewById(R.id.goBack)
val Activity.calibration: TextView get() = findViewById(R.id.calibration)
val Activity.resetBtn: TextView get() = findViewById(R.id.resetBtn)
val Activity.continueBtn: TextView get() = findViewById(R.id.continueBtn)
