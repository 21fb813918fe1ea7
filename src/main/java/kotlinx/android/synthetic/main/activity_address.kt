// What the kotlin-android-extensions plugin generated for activity_address: the ids AddressActivity uses.
package kotlinx.android.synthetic.main.activity_address

import android.app.Activity
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.elmemex.measure.R

/**
 * The view is looked up again on every read and never cached.
 */
val Activity.addressRecycler: RecyclerView get() = findViewById(R.id.addressRecycler)
val Activity.fb_add: TextView get() = findViewById(R.id.fb_add)
