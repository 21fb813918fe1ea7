/*
 * Gives each hourly forecast one column 56dp wide and draws the hour, the condition and the
 * temperature in white, centred in the column at 25%, 55% and 85% of the height. setHourForeCasts
 * requests a layout as well as a redraw, because the width the view wants depends on how many
 * hours there are.
 */
package com.lorvetro.module.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.lorvetro.module.bean.HourForeCast

/** The hourly strip: for each hour its time, weather and temperature, one column each. */
class HourForeCastView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private var hours: List<HourForeCast> = emptyList()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE; textAlign = Paint.Align.CENTER }
    private val column get() = resources.displayMetrics.density * 56

    fun setHourForeCasts(hours: List<HourForeCast>) {
        this.hours = hours
        requestLayout()
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The wanted width is the column width times the number of hours, so 24 hours at density 2
        // gives 2688 px before the parent's spec limits it; the height comes from the parent.
        setMeasuredDimension(resolveSize((column * hours.size).toInt(), widthMeasureSpec), getDefaultSize(suggestedMinimumHeight, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        paint.textSize = height / 6f
        hours.forEachIndexed { i, h ->
            val x = column * i + column / 2
            canvas.drawText(h.hour, x, height * 0.25f, paint)
            canvas.drawText(h.weatherCondition, x, height * 0.55f, paint)
            canvas.drawText("${h.temp}°", x, height * 0.85f, paint)
        }
    }
}
