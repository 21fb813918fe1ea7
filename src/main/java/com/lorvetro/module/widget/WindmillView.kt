/*
 * Draws a pole from the centre of the top square down to the bottom edge, plus three blades 120°
 * apart and as long as half the width, turned by `angle`. startAnim cancels any running animator
 * and starts an endless linear 0..360° animator whose updates set `angle` and redraw. The animator
 * is cancelled on detach. setWindSpeedDegree only takes effect at the next startAnim, so call it
 * first.
 */
package com.lorvetro.module.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator

/** A windmill whose three blades turn, faster for a larger wind degree. */
class WindmillView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private var degree = 1f
    private var angle = 0f
    private var animator: ValueAnimator? = null
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE; strokeWidth = 6f }

    fun setWindSpeedDegree(degree: Float) {
        this.degree = degree
    }

    fun startAnim() {
        animator?.cancel()
        animator = ValueAnimator.ofFloat(0f, 360f).apply {
            // One turn lasts 6000 ms divided by the degree, floored at 1: a degree of 3 gives 2000
            // ms, and 0 or a negative degree gives 6000 ms.
            duration = (6000 / degree.coerceAtLeast(1f)).toLong()
            repeatCount = ValueAnimator.INFINITE
            interpolator = LinearInterpolator()
            addUpdateListener { angle = it.animatedValue as Float; invalidate() }
            start()
        }
    }

    override fun onDetachedFromWindow() {
        animator?.cancel()
        super.onDetachedFromWindow()
    }

    override fun onDraw(canvas: Canvas) {
        val cx = width / 2f
        val cy = width / 2f
        canvas.drawLine(cx, cy, cx, height.toFloat(), paint)
        for (i in 0 until 3) {
            val a = Math.toRadians((angle + i * 120).toDouble())
            canvas.drawLine(cx, cy, cx + (cx * Math.cos(a)).toFloat(), cy + (cx * Math.sin(a)).toFloat(), paint)
        }
    }
}
