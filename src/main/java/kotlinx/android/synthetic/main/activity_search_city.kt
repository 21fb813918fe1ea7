// What the kotlin-android-extensions plugin generated for activity_search_city: the ids SearchCityActivity uses.
package kotlinx.android.synthetic.main.activity_search_city

import android.app.Activity
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.elmemex.measure.R

/**
 * Each property name equals its layout id, and every read calls findViewById again instead of
 * caching the view.
 */
val Activity.ll_hot: LinearLayout get() = findViewById(R.id.ll_hot)
val Activity.rl_root: LinearLayout get() = findViewById(R.id.rl_root)
/**
 * et_search is the only EditText in this set, so it is the only place here where typed text can be
 * read.
 */
val Activity.et_search: EditText get() = findViewById(R.id.et_search)
val Activity.iv_clear: TextView get() = findViewById(R.id.iv_clear)
val Activity.iv_back: TextView get() = findViewById(R.id.iv_back)
val Activity.tv_text: TextView get() = findViewById(R.id.tv_text)
/**
 * rv_hot and rv_search are separate RecyclerViews, and each needs its own adapter and layout
 * manager before it shows any rows.
 */
val Activity.rv_hot: RecyclerView get() = findViewById(R.id.rv_hot)
val Activity.rv_search: RecyclerView get() = findViewById(R.id.rv_search)
