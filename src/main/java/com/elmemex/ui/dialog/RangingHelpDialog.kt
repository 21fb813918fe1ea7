package com.elmemex.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.elmemex.measure.R
import com.elmemex.ui.fragment.RangingHelpFragment1
import com.elmemex.ui.fragment.RangingHelpFragment2

/**
 * Two-page help pager shown inside a dialog; either page can close it through its toDo
 * callback.
 */
class RangingHelpDialog(val mContext: Context) :
    Dialog(mContext, R.style.MyDialog) {

    /**
     * Each instance is created once per dialog and reused, so the toDo callbacks stay attached
     * to what the pager shows.
     */
    private val fragment1 by lazy {
        RangingHelpFragment1()
    }
    private val fragment2 by lazy {
        RangingHelpFragment2()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.dialog_ranging_help)
        val lp = window?.attributes
        lp?.width = ViewGroup.LayoutParams.MATCH_PARENT
        lp?.width = ViewGroup.LayoutParams.MATCH_PARENT

        fragment1.toDo = {
            dismiss()
        }
        fragment2.toDo = {
            dismiss()
        }
        val list = listOf<Fragment>(fragment1, fragment2)
        // The cast throws ClassCastException unless the dialog was built with a FragmentActivity
        // context.
        findViewById<ViewPager2>(R.id.viewPage).adapter = object : FragmentStateAdapter(mContext as FragmentActivity) {
            override fun getItemCount(): Int {
                return list.size
            }

            override fun createFragment(position: Int): Fragment {
                // Returns the same instances rather than new ones, so the toDo wiring above
                // applies to the displayed pages.
                return list[position]
            }

        }
        /**
         * 点切换图标
         * 0 -> iv1
         * 1 -> iv2
         */
        findViewById<ViewPager2>(R.id.viewPage).registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Any position other than 0 is treated as page 2, which fits only while the list
                // holds two pages.
                if (position == 0) {
                    findViewById<ImageView>(R.id.iv1).setImageResource(R.drawable.shape_ranging_help_dot_y)
                    findViewById<ImageView>(R.id.iv2).setImageResource(R.drawable.shape_ranging_help_dot_n)
                } else {
                    findViewById<ImageView>(R.id.iv1).setImageResource(R.drawable.shape_ranging_help_dot_n)
                    findViewById<ImageView>(R.id.iv2).setImageResource(R.drawable.shape_ranging_help_dot_y)
                }
            }
        })
        // Keeps both pages alive so switching back does not recreate them.
        findViewById<ViewPager2>(R.id.viewPage).offscreenPageLimit = list.size

    }
}
