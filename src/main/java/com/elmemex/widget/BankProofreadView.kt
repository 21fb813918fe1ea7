package com.elmemex.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View

/**
 * A bank card outline the user drags to match a real card: its right edge against the card's
 * 85.60 mm width, or its bottom edge against its 53.98 mm height. unitCMLength gives the pixels
 * per centimetre this implies.
 */
class BankProofreadView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * Pixels in one millimetre, from the display metrics.
     */
    private val xmm =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, 1f, resources.displayMetrics)

    /** Outline size in px, starting from the display's nominal card size. */
    private var cardWidth = CARD_WIDTH_MM * xmm
    private var cardHeight = CARD_HEIGHT_MM * xmm

    /**
     * Width is dragged until setWidth(false).
     */
    private var isWidth = true

    private val paint = Paint().apply {
        color = Color.GREEN
        isAntiAlias = true
        style = Paint.Style.STROKE
        strokeWidth = 4f
    }

    /** true: drag the width; false: drag the height. */
    fun setWidth(width: Boolean) {
        isWidth = width
    }

    /** Pixels per centimetre, e.g. a 856 px wide outline gives 100. */
    val unitCMLength: Float
        get() = if (isWidth) cardWidth / (CARD_WIDTH_MM / 10) else cardHeight / (CARD_HEIGHT_MM / 10)

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The outline starts at the view's top-left corner, so a touch's x or y is the edge
        // position itself.
        canvas.drawRect(0f, 0f, cardWidth, cardHeight, paint)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_MOVE || event.action == MotionEvent.ACTION_DOWN) {
            // At least 1 px keeps the outline positive, so unitCMLength is never 0 or negative,
            // even for a touch left of or above the view.
            if (isWidth) cardWidth = event.x.coerceAtLeast(1f) else cardHeight = event.y.coerceAtLeast(1f)
            invalidate()
        }
        // Returning true for every event, DOWN included, keeps the MOVEs of the gesture coming to
        // this view.
        return true
    }

    companion object {
        const val CARD_WIDTH_MM = 85.60f
        const val CARD_HEIGHT_MM = 53.98f
    }
}
