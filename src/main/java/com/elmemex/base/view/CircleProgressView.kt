/*
 * Draws a circular progress ring made of a background ring, a fill circle inside it, and a
 * counter-clockwise arc from the top whose sweep is progress times 360. The init block replaces
 * the paints' initial colors and 10dp strokes with styled attributes. onSizeChanged fits rectF to
 * the stroke, and onDraw reads both rectF and the paints. Setting progress or the colors redraws
 * the view.
 */
package com.elmemex.base.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import androidx.core.content.ContextCompat
import com.elmemex.base.R

/**
 * 圆形进度条控件
 */
class CircleProgressView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    View(context, attrs, defStyleAttr) {
    /**
     * Its 10dp stroke is replaced in init, where the final width is the attribute value plus one
     * pixel, so this arc slightly covers the background ring.
     */
    private val paint = Paint().apply {
        color = ContextCompat.getColor(context, R.color.circleProgress)
        style = Paint.Style.STROKE
        strokeWidth = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 10f,
            resources.displayMetrics
        )
        isAntiAlias = true
        strokeCap = Paint.Cap.ROUND
    }

    private val bgPaint = Paint().apply {
        color = ContextCompat.getColor(context, R.color.circleProgressBg)
        style = Paint.Style.STROKE
        strokeWidth = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 10f,
            resources.displayMetrics
        )
        isAntiAlias = true
    }

/**
 * 内部圆圈的画笔
 */
private val innerCircleBackgroundPaint = Paint().apply {
    color = Color.TRANSPARENT
}

/**
 * 矩形边界
 */
private val rectF = RectF()

/**
 * 当前进度
 */
var progress = 0.5f
    set(value) {
        field = value
        postInvalidate()
    }

/**
 * Runs after the paint initializers above, which is why its values win over theirs.
 */
init {
    val typedArray = context.obtainStyledAttributes(attrs, R.styleable.CircleProgressView)
    innerCircleBackgroundPaint.color =
        typedArray.getColor(R.styleable.CircleProgressView_inner_background, Color.TRANSPARENT)
    paint.color = typedArray.getColor(
        R.styleable.CircleProgressView_progressColor,
        ContextCompat.getColor(context, R.color.circleProgress)
    )
    bgPaint.color = typedArray.getColor(
        R.styleable.CircleProgressView_progressBgColor,
        ContextCompat.getColor(context, R.color.circleProgressBg)
    )
    val strokeWidth = typedArray.getDimension(
        R.styleable.CircleProgressView_circle_stroke_width,
        5f * resources.displayMetrics.density
    )
    bgPaint.strokeWidth = strokeWidth
    paint.strokeWidth = strokeWidth + 1
    typedArray.recycle()
}

override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
    super.onSizeChanged(w, h, oldw, oldh)
    val stroke = paint.strokeWidth
    // rectF is a square of side min(w, h) anchored at the top-left, inset by half the progress
    // stroke so the stroke is not clipped. Example: w 200, h 100 and stroke 11 give 5.5 to 94.5 on
    // both axes.
    listOf(w, h).minOrNull()?.toFloat()?.let { min ->
        val end = min - stroke / 2
        val start = 0f + stroke / 2
        rectF.apply {
            left = start
            top = start
            right = end
            bottom = end
        }
    }
}

override fun onDraw(canvas: Canvas?) {
    super.onDraw(canvas)
    // The fill circle is centred on rectF, so it lines up with the arcs on a non-square view too.
    canvas?.drawCircle(
        rectF.centerX(),
        rectF.centerY(),
        rectF.width() / 2 - bgPaint.strokeWidth / 2,
        innerCircleBackgroundPaint
    )
    canvas?.drawArc(rectF, 0f, 360f, false, bgPaint)
    // A negative sweep runs counter-clockwise from 12 o'clock, so progress 0.25 ends at 9 o'clock.
    // progress is not clamped, and sweeps of 360 or more draw the full circle.
    canvas?.drawArc(rectF, -90f, 360 * -progress, false, paint)
}

/**
 * invalidate must be called on the UI thread, unlike the progress setter's postInvalidate.
 */
fun setProgressColor(progressColor: Int, progressBgColor: Int) {
    paint.color = progressColor
    bgPaint.color = progressBgColor
    invalidate()
}
}
