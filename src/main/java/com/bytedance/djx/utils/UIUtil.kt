/*
 * Converts dp to pixels with the system density, rounded to nearest.
 */
package com.bytedance.djx.utils

import android.content.res.Resources

object UIUtil {
    fun dp2px(dp: Float): Int = (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
}
