// What the kotlin-android-extensions plugin generated for activity_bank_proofread_cjy: the ids BankProofreadActivity uses.
package kotlinx.android.synthetic.main.activity_bank_proofread_cjy

import android.app.Activity
import android.widget.TextView
import com.elmemex.widget.BankProofreadView
import com.elmemex.measure.R

/**
 * Each property is a getter that repeats findViewById on every read. It finds the view only after
 * the layout holding that id has been set as content.
 */
val Activity.bankCardWidth: TextView get() = findViewById(R.id.bankCardWidth)
val Activity.bankCardHeight: TextView get() = findViewById(R.id.bankCardHeight)
/**
 * If the view under this id is of another class, reading this property fails with a
 * ClassCastException.
 */
val Activity.bankProofread: BankProofreadView get() = findViewById(R.id.bankProofread)
val Activity.cancel: TextView get() = findViewById(R.id.cancel)
val Activity.ok: TextView get() = findViewById(R.id.ok)
