package com.bytedance.djx.utils

import android.os.SystemClock
import android.view.View

/**
 * Calls onTimesClick on the fourth of four clicks that fall within INTERVAL ms; slower clicks
 * start the count again.
 */
abstract class FourClickListener : View.OnClickListener {
    private val times = LongArray(TIMES)

    abstract fun onTimesClick(v: View)

    override fun onClick(v: View) {
        // Shift left so times holds the last four clicks, oldest first.
        System.arraycopy(times, 1, times, 0, TIMES - 1)
        times[TIMES - 1] = SystemClock.uptimeMillis()
        // times[0] is 0 until four clicks are stored. The reset means the next trigger needs four
        // new clicks, e.g. at 0, 300, 600, 900 ms.
        if (times[0] != 0L && times[TIMES - 1] - times[0] <= INTERVAL) {
            times.fill(0)
            onTimesClick(v)
        }
    }

    companion object {
        private const val TIMES = 4
        private const val INTERVAL = 1000L
    }
}
