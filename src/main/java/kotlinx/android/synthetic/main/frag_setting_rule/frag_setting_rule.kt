// What the kotlin-android-extensions plugin generated for frag_setting_rule: the ids SettingFragment uses.
package kotlinx.android.synthetic.main.frag_setting_rule

import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.elmemex.measure.R

/**
 * Unlike the Activity extensions, these look views up through requireView(). Reading any of them
 * before onCreateView has returned a view, or after that view is destroyed, throws
 * IllegalStateException. Every read repeats the lookup.
 */
val Fragment.iv_me_top: TextView get() = requireView().findViewById(R.id.iv_me_top)
val Fragment.tv_user_name: TextView get() = requireView().findViewById(R.id.tv_user_name)
val Fragment.iv_user_avatar: ImageView get() = requireView().findViewById(R.id.iv_user_avatar)
val Fragment.tv_me_tip: TextView get() = requireView().findViewById(R.id.tv_me_tip)
/**
 * Several entries are RelativeLayouts rather than TextViews, so the view found by id is the whole
 * row, and a click listener set on it covers everything inside that row.
 */
val Fragment.rl_mine_update: RelativeLayout get() = requireView().findViewById(R.id.rl_mine_update)
val Fragment.rl_about_us: RelativeLayout get() = requireView().findViewById(R.id.rl_about_us)
val Fragment.rl_mine_feedback: RelativeLayout get() = requireView().findViewById(R.id.rl_mine_feedback)
val Fragment.rl_mine_fuwu: RelativeLayout get() = requireView().findViewById(R.id.rl_mine_fuwu)
val Fragment.rl_mine_yinsi: RelativeLayout get() = requireView().findViewById(R.id.rl_mine_yinsi)
val Fragment.rl_mine_exit: RelativeLayout get() = requireView().findViewById(R.id.rl_mine_exit)
val Fragment.rl_mine_delete: RelativeLayout get() = requireView().findViewById(R.id.rl_mine_delete)
/**
 * ll_weather and ll_house are typed as TextView despite their prefix. The declared type, not the
 * name, decides the cast, and a mismatch with the layout fails on read.
 */
val Fragment.ll_weather: TextView get() = requireView().findViewById(R.id.ll_weather)
val Fragment.ll_house: TextView get() = requireView().findViewById(R.id.ll_house)
/**
 * ll_native_ad and bannerAd are FrameLayout containers. Each read returns the same instance from
 * the fragment's view, so views added to it earlier are still there.
 */
val Fragment.ll_native_ad: FrameLayout get() = requireView().findViewById(R.id.ll_native_ad)
val Fragment.bannerAd: FrameLayout get() = requireView().findViewById(R.id.bannerAd)
