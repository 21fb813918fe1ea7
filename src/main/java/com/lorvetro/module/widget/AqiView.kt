/*
 * Draws an air quality gauge: a grey 270° track that starts at 135° (lower left), with a green arc
 * over it whose sweep is the value's share of 500. The value and its label are written below it,
 * centred on the middle. setProgressAndLabel stores both and invalidates, so onDraw repaints from
 * the two fields alone.
 */
package com.lorvetro.module.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/** The air quality gauge: an arc filled to the AQI (of 500) with the value and its label inside. */
class AqiView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private var progress = 0
    private var label = ""
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val rect = RectF()

    fun setProgressAndLabel(progress: Int, label: String) {
        this.progress = progress
        this.label = label
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val stroke = width / 16f
        // The rectangle is inset by one stroke width on each side, so the thick stroke is drawn
        // inside the view.
        rect.set(stroke, stroke, width - stroke, height - stroke)
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = stroke
        paint.color = Color.LTGRAY
        canvas.drawArc(rect, 135f, 270f, false, paint)
        paint.color = Color.rgb(0x4c, 0xaf, 0x50)
        // The value is clamped to 0..500 before scaling, so 250 sweeps 135°, 600 draws a full arc
        // and a negative value draws none, while the text still shows the raw number.
        canvas.drawArc(rect, 135f, 270f * progress.coerceIn(0, 500) / 500, false, paint)
        paint.style = Paint.Style.FILL
        paint.textAlign = Paint.Align.CENTER
        paint.textSize = height / 5f
        paint.color = Color.WHITE
        canvas.drawText(progress.toString(), width / 2f, height / 2f, paint)
        paint.textSize = height / 8f
        canvas.drawText(label, width / 2f, height / 2f + paint.textSize * 1.5f, paint)
    }
}
