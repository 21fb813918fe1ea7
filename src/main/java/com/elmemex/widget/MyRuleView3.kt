package com.elmemex.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * Scrolling millimetre scale: the left edge shows [start] and each millimetre is scaleMargin px
 * wide. Dragging moves the pointer; the value under it is reported in millimetres. toNowScale
 * scrolls the scale so the current value sits at the left edge, to carry on past the screen.
 */
class MyRuleView3 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * Default 10 px per millimetre; setScaleMargin changes it.
     */
    private var scaleMargin = 10f //每毫米的像素
    private var textLineMargin = 30 //刻度线与数字的间距
    private var min = 0
    private var max = 0
    private var step = 1
    private var callback: ((Int) -> Unit)? = null

    private var start = 0 //左边缘的数值（毫米）
    private var pointerX = 0f //指针的位置
    private var value = 0 //指针下的数值（毫米）

    private val paintLines = Paint().apply {
        color = Color.BLACK
        isAntiAlias = true
        strokeWidth = 2f
        textSize = 36f
    }
    private val paintPointer = Paint().apply {
        color = Color.RED
        strokeWidth = 4f
    }

    fun setScaleMargin(pxPerMm: Float): MyRuleView3 {
        scaleMargin = pxPerMm
        return this
    }

    fun setTextLineMargin(margin: Int): MyRuleView3 {
        textLineMargin = margin
        return this
    }

    /**
     * Needs min <= max, because coerceIn throws otherwise, and step above zero, because it divides
     * the pointer offset. Resets and reports min at once.
     */
    fun bindData(min: Int, max: Int, step: Int, callback: (Int) -> Unit) {
        this.min = min
        this.max = max
        this.step = step
        this.callback = callback
        toReSet()
    }

    /** Back to the start of the scale with the pointer at the left edge. */
    fun toReSet() {
        start = min
        pointerX = 0f
        report()
    }

    /** True while the pointer has moved past the left edge and the scale has room left. */
    fun canContinue(): Boolean = value > start && value < max

    /** Scrolls the scale so the current value sits at the left edge. */
    fun toNowScale() {
        // With value 250 the left edge becomes 250 and the pointer returns to 0, so 250 is
        // reported again.
        start = value
        pointerX = 0f
        report()
    }

    private fun report() {
        // Rounded to the step and kept within min..max, e.g. 125.4 px-mm gives 125 with step 1.
        val mm = start + Math.round(pointerX / scaleMargin / step) * step
        // Clamped so a scale scrolled near max never reports past it.
        value = mm.coerceIn(min, max)
        callback?.invoke(value)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        var i = 0
        // One tick per millimetre from the left edge until the width or max ends; width 1080 at 10
        // px/mm gives 109 ticks.
        while (i * scaleMargin <= width && start + i <= max) {
            val v = start + i
            val x = i * scaleMargin
            // Centimetres get a long line and their number, half centimetres a middle line.
            val len = when {
                v % 10 == 0 -> height / 3f
                v % 5 == 0 -> height / 4f
                else -> height / 6f
            }
            canvas.drawLine(x, 0f, x, len, paintLines)
            if (v % 10 == 0) {
                // Labelled in centimetres: tick 120 shows "12", its baseline textLineMargin px
                // below the tick.
                canvas.drawText("${v / 10}", x, len + textLineMargin, paintLines)
            }
            i++
        }
        // Drawn last so the pointer lies over the ticks.
        canvas.drawLine(pointerX, 0f, pointerX, height.toFloat(), paintPointer)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                // Clamped so the reading stays between start and start + width / scaleMargin.
                pointerX = event.x.coerceIn(0f, width.toFloat())
                report()
            }
        }
        // Returning true keeps ACTION_MOVE events coming after ACTION_DOWN.
        return true
    }
}
