/*
 * Draws a spinning loading ring made of a full background circle and a 100-degree arc. A repeating
 * ValueAnimator turns the arc's start angle through one revolution per second. onMeasure sizes the
 * drawing to the smaller measured side, and onDraw reuses one paint by switching its color between
 * the two shapes. startAnim and stopAnim own the animator's lifetime.
 */
package com.elmemex.base.widget.loaddialog

import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import com.elmemex.base.R

class LVCircularRing @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * Set by initPaint from init, so the !! uses in onDraw hold after construction.
     */
    private var mPaint: Paint? = null
    private var mWidth: Float = 0.toFloat()
    private var mPadding: Float = 0.toFloat()
    private var startAngle = 0f
    private var bgColor = Color.argb(100, 245, 245, 245)
    private var barColor = Color.argb(100, 245, 245, 245)
    var valueAnimator: ValueAnimator? = null


    init {
        val ta = context.obtainStyledAttributes(attrs, R.styleable.LVCircularRing)
        bgColor = ta.getColor(R.styleable.LVCircularRing_bgColor, bgColor)
        barColor = ta.getColor(R.styleable.LVCircularRing_barColor, barColor)
        ta.recycle()
        initPaint()//初始化画笔
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Drawing uses a square of the smaller side at the top-left. Example: 100 by 60 gives
        // mWidth 60, a circle centred at (30, 30) with radius 25, and an arc box from 5 to 55.
        mWidth = (if (measuredWidth > measuredHeight) measuredHeight else measuredWidth).toFloat()
        mPadding = 5f
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        mPaint!!.color = bgColor
        canvas.drawCircle(mWidth / 2, mWidth / 2, mWidth / 2 - mPadding, mPaint!!)
        mPaint!!.color = barColor
        canvas.drawArc(
            RectF(mPadding, mPadding, mWidth - mPadding, mWidth - mPadding),
            startAngle,
            100f,
            false,
            mPaint!!
        )
    }

    private fun initPaint() {
        mPaint = Paint()
        mPaint!!.isAntiAlias = true
        mPaint!!.style = Paint.Style.STROKE
        mPaint!!.strokeWidth = 4f
    }

    /**
     * Stops any previous animator first so that two animators never drive startAngle together.
     */
    fun startAnim() {
        stopAnim()
        startViewAnim(0f, 1f, 1000)
    }

    /**
     * The repeat count is infinite, so the ring keeps invalidating until this is called.
     */
    fun stopAnim() {
        if (valueAnimator != null) {
            clearAnimation()
            valueAnimator!!.repeatCount = ValueAnimator.RESTART
            valueAnimator!!.cancel()
            valueAnimator!!.end()
        }
    }

    private fun startViewAnim(
        startF: Float,
        endF: Float,
        time: Long
    ): ValueAnimator {
        valueAnimator = ValueAnimator.ofFloat(startF, endF)
        valueAnimator!!.duration = time
        valueAnimator!!.interpolator = LinearInterpolator()
        valueAnimator!!.repeatCount = ValueAnimator.INFINITE
        valueAnimator!!.repeatMode = ValueAnimator.RESTART
        valueAnimator!!.addUpdateListener { animation ->
            startAngle = 360 * (animation.animatedValue as Float)
            invalidate()
        }
        valueAnimator!!.addListener(object : AnimatorListenerAdapter() {})
        if (!valueAnimator!!.isRunning) {
            valueAnimator!!.start()
        }
        return valueAnimator!!
    }
}
