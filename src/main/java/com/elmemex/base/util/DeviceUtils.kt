/*
 * Converts dp to pixels, rounding to nearest: 10dp at density 2.5 gives 25.
 */
package com.elmemex.base.util

import android.content.Context

object DeviceUtils {
    fun dp2px(context: Context, dp: Float): Int =
        (dp * context.resources.displayMetrics.density + 0.5f).toInt()
}
