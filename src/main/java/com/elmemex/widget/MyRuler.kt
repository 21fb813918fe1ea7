/*
 * Draws a physical-scale centimetre ruler along the top of the view, plus two draggable vertical
 * markers, and prints the distance between the markers in centimetres. The init block reads the
 * display's horizontal dpi to get pixels per millimetre. drawLines uses that value to space the
 * ticks, and onDraw uses it to convert the marker gap to centimetres. onTouchEvent picks the
 * grabbed marker on ACTION_DOWN, moves it on ACTION_MOVE and adjusts it on ACTION_UP, calling
 * invalidate so onDraw repaints from lastX and lastX2.
 */
package com.elmemex.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import com.elmemex.measure.R
import java.math.BigDecimal

class MyRuler @JvmOverloads constructor(
    private val mContext: Context,
    attributes: AttributeSet? = null,
    defStyleAttr:
    Int = R.attr.alertDialogStyle
) : View(mContext, attributes, defStyleAttr) {
    /**
     * Pixel x of tick 0; a marker released at or left of this x snaps to it.
     */
    private val leftRightMargin = 20

    private val paintLines = Paint()
    private val paintText = Paint()
    private val paintRuler = Paint()
    private val paintCircle = Paint()
    private val paintResult = Paint()

    /**
     * Tick heights in pixels, measured down from the top edge: whole centimetres, half
     * centimetres, then millimetres.
     */
    private val lineLong = 100
    private val lineMiddle = 60
    private val lineMin = 30

    /**
     * Marker x positions in view pixels; init sets them and nothing assigns null, which the !!
     * reads rely on.
     */
    private var lastX: Float? = null
    private var lastX2: Float? = null

    private var rulerLength = 0.0
    /**
     * Pixels per millimetre, from xdpi; for example xdpi 254 gives xcm 100 and xmm 10.
     */
    private var xmm = 0.0
    private var rulerWidth = 0.0

    /**
     * Set on ACTION_DOWN when the touch lands on a marker's handle; both can be true when the
     * handles overlap, and then one drag moves both markers.
     */
    private var canMove = false
    private var canMove2 = false

    private var screenWidth = 0
    private var screenHeight = 0


    init {
        lastX = 200f
        lastX2 = 700f
        val windowManager = mContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val outMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getRealMetrics(outMetrics)
        val widthPixels = outMetrics.widthPixels
        val inchPixels = outMetrics.xdpi
        // pixels per centimetre
        val xcm = inchPixels / 2.54
        Log.e("MyView", "widthPixels==$widthPixels,inchPixels==$inchPixels,xcm==$xcm")

        // Scale length in mm ticks: RULER_COUNT centimetres of ten ticks each; drawLines loops
        // over this many tenths of a cm.
        rulerLength= (RULER_COUNT  * 10.0)
        xmm = xcm / 10
        rulerWidth = xcm * 2
        paintLines.color = Color.BLUE
        paintLines.isAntiAlias = true
        paintLines.style = Paint.Style.STROKE
        paintLines.strokeWidth = 2f

        paintText.color = Color.BLUE
        paintText.isAntiAlias = true
        paintText.style = Paint.Style.FILL
        paintText.strokeWidth = 2f
        paintText.textSize = 48f

        paintRuler.color = Color.BLUE
        paintRuler.isAntiAlias = true
        paintRuler.style = Paint.Style.STROKE
        paintRuler.strokeWidth = 4f

        paintCircle.color = Color.RED
        paintCircle.isAntiAlias = true
        paintCircle.style = Paint.Style.FILL_AND_STROKE
        paintCircle.strokeWidth = 4f

        paintResult.color = Color.BLACK
        paintResult.isAntiAlias = true
        paintResult.style = Paint.Style.FILL
        paintResult.strokeWidth = 2f
        paintResult.textSize = 55f
    }



    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)

        drawOuter(canvas)
        drawLines(canvas)

        canvas?.drawLine(
            lastX!!, 0f, lastX!!, height.toFloat(), paintRuler
        )
        canvas?.drawCircle(lastX!!, (height / 2).toFloat(), 60f, paintCircle)

        canvas?.drawLine(
            lastX2!!, 0f, lastX2!!, height.toFloat(), paintRuler
        )
        canvas?.drawCircle(lastX2!!, (height / 2).toFloat(), 60f, paintCircle)

        // The pixel gap divided by pixels per mm gives millimetres, and dividing by 10 gives
        // centimetres: with xmm 10 and the starting 200 and 700, 500 / 10 / 10 = 5.00 cm.
        val distanceCm = (Math.abs(lastX2!! - lastX!!) / xmm) / 10

        // The double is rounded half-up to two decimals, so 3.456 prints as 3.46cm; the text
        // starts at the horizontal centre, 200 px below mid height.
        val bg = BigDecimal(distanceCm)
        val returnValue = bg.setScale(2, BigDecimal.ROUND_HALF_UP)
        canvas?.drawText(
            "${returnValue}cm", (width / 2).toFloat(), ((height / 2) + 200).toFloat(), paintResult
        )

    }

    private fun drawOuter(canvas: Canvas?) {
        canvas?.drawRect(
            0f, 0f, width.toFloat(), (height * 1 / 4).toFloat(), paintRuler
        )
    }

    private fun drawLines(canvas: Canvas?) {

        // The range is inclusive: RULER_COUNT 6 gives i from 0 to 60, which is 61 ticks ending on
        // the 6 cm mark.
        for (i in 0..rulerLength.toInt()) {
            val hei = if (i % 10 == 0) {
                // Every tenth tick gets its centimetre number, centred on the tick by subtracting
                // half the text width, with the baseline 50 px below the long tick's end.
                val textWidth = paintText.measureText("${i / 10}")
                canvas?.drawText(
                    "${i / 10}", (i * xmm + leftRightMargin - textWidth / 2).toFloat(),
                    (lineLong + 50).toFloat(), paintText
                )
                lineLong
            } else {
                if (i % 5 == 0) {
                    lineMiddle
                } else {
                    lineMin
                }
            }
            canvas?.drawLine(
                (leftRightMargin + i * xmm).toFloat(),
                0f,
                (leftRightMargin + i * xmm).toFloat(),
                (hei).toFloat(),
                paintLines
            )
        }
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                val x = event.x
                val y = event.y
                // The hit test is a 120 px square around the handle centre at half height,
                // matching the 60 px circle radius drawn in onDraw.
                canMove = (x <= (lastX!! + 60) && x >= (lastX!! - 60)
                        && y <= (height / 2 + 60) && y >= (height / 2 - 60))

                canMove2 = (x <= (lastX2!! + 60) && x >= (lastX2!! - 60)
                        && y <= (height / 2 + 60) && y >= (height / 2 - 60))
            }

            MotionEvent.ACTION_UP -> {
                if (lastX!! <= leftRightMargin) lastX =
                    leftRightMargin.toFloat()
                if (lastX2!! <= leftRightMargin) lastX2 =
                    leftRightMargin.toFloat()
                // When both markers sit at the same x, the second is pushed 100 px right one
                // second later so the handles can be grabbed apart.
                if (lastX == lastX2) this.postDelayed({
                    lastX2 = lastX2!! + 100
                    invalidate()
                }, 1000)
            }


            MotionEvent.ACTION_MOVE -> {
                if (canMove) {
                    lastX = event.x
                    invalidate()
                }
                if (canMove2) {
                    lastX2 = event.x
                    invalidate()
                }
            }

        }
        // Returning true for every event keeps this view receiving MOVE and UP after DOWN.
        return true
    }

    companion object {

        /**
         * Centimetres on the scale; init multiplies this by ten to get the tick count.
         */
        private const val RULER_COUNT=6

        private const val LEFT_RIGHT = 10f

        private const val RULER_HEIGHT = 70f

        private const val FIRST_LINE_MARGIN = 5f

    }

}
