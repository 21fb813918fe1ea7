/*
 * Draws a compass dial inside an outer circle. The needle is fixed, with its red half pointing up
 * and its black half pointing down. Around it is a ring of 360 ticks, labelled every 30 degrees.
 * onMeasure fixes a square size and derives the circle and needle radii that onDraw reads. A
 * caller passes a heading to setVal, which stores it and redraws. onDraw draws the needle and
 * circle before turning the canvas by -degree, so only the ticks and labels turn.
 */
package com.elmemex.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import kotlin.math.min

//指南针画布
class MyCompassView : View {

    private val paintLines = Paint() //画线
    private val paintText = Paint()  //画刻度
    private val paintNeedleRead = Paint()//画指针
    private val paintNeedleBlack = Paint()//画指针
    private val paintCircle = Paint()//画外圈
    private val paintResult = Paint()//画结果
    private val paintBackground = Paint() //画背景色

    /**
     * Both radii stay 0 until onMeasure runs. The needle tips, the tick ring and the label
     * positions are all placed from them.
     */
    private var outRadius: Int = 0 // 大圆半径
    private var needleRadius: Int = 0 //指南针半径

    /**
     * Half the needle's base: both triangles span needleWidth pixels on each side of the centre.
     */
    private var needleWidth: Int = 0 //指南针宽度

    /**
     * Set only through setVal. The tick ring is drawn rotated by -degree while the needle
     * stays fixed.
     */
    private var degree = 0f  //旋转角度
    private var lastDegree = 0f


    //测量宽高
    private var mWidth: Int = 0
    private var mHeight: Int = 0


    /**
     * All three constructors set the paints identically, so any style change must be repeated in
     * each one.
     */
    constructor(context: Context) : super(context) {
        paintLines.color = Color.GRAY
        paintLines.isAntiAlias = true
        paintLines.style = Paint.Style.STROKE
        paintLines.strokeWidth = 2f

        paintText.color = Color.WHITE
        paintText.isAntiAlias = true
        paintText.style = Paint.Style.FILL
        paintText.strokeWidth = 2f
        paintText.textSize = 30f

        paintNeedleRead.color = Color.RED
        paintNeedleRead.isAntiAlias = true
        paintNeedleRead.style = Paint.Style.FILL_AND_STROKE
        paintNeedleRead.strokeWidth = 2f

        paintNeedleBlack.color = Color.BLACK
        paintNeedleBlack.isAntiAlias = true
        paintNeedleBlack.style = Paint.Style.FILL_AND_STROKE
        paintNeedleBlack.strokeWidth = 2f

        paintCircle.color = Color.GRAY
        paintCircle.isAntiAlias = true
        paintCircle.style = Paint.Style.STROKE
        paintCircle.strokeWidth = 1f

        paintBackground.color = Color.GRAY
        paintBackground.isAntiAlias = true
        paintBackground.style = Paint.Style.FILL_AND_STROKE
        paintBackground.strokeWidth = 4f

        paintResult.color = Color.WHITE
        paintResult.isAntiAlias = true
        paintResult.style = Paint.Style.FILL
        paintResult.strokeWidth = 2f
        paintResult.textSize = 55f
    }

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        paintLines.color = Color.GRAY
        paintLines.isAntiAlias = true
        paintLines.style = Paint.Style.STROKE
        paintLines.strokeWidth = 2f

        paintText.color = Color.WHITE
        paintText.isAntiAlias = true
        paintText.style = Paint.Style.FILL
        paintText.strokeWidth = 2f
        paintText.textSize = 30f

        paintNeedleRead.color = Color.RED
        paintNeedleRead.isAntiAlias = true
        paintNeedleRead.style = Paint.Style.FILL_AND_STROKE
        paintNeedleRead.strokeWidth = 2f

        paintNeedleBlack.color = Color.BLACK
        paintNeedleBlack.isAntiAlias = true
        paintNeedleBlack.style = Paint.Style.FILL_AND_STROKE
        paintNeedleBlack.strokeWidth = 2f

        paintCircle.color = Color.GRAY
        paintCircle.isAntiAlias = true
        paintCircle.style = Paint.Style.STROKE
        paintCircle.strokeWidth = 1f

        paintBackground.color = Color.GRAY
        paintBackground.isAntiAlias = true
        paintBackground.style = Paint.Style.FILL_AND_STROKE
        paintBackground.strokeWidth = 4f

        paintResult.color = Color.WHITE
        paintResult.isAntiAlias = true
        paintResult.style = Paint.Style.FILL
        paintResult.strokeWidth = 2f
        paintResult.textSize = 55f
    }

    constructor(context: Context, attributeSet: AttributeSet, defStyleAttr: Int) : super(context, attributeSet, defStyleAttr) {
        paintLines.color = Color.GRAY
        paintLines.isAntiAlias = true
        paintLines.style = Paint.Style.STROKE
        paintLines.strokeWidth = 2f

        paintText.color = Color.WHITE
        paintText.isAntiAlias = true
        paintText.style = Paint.Style.FILL
        paintText.strokeWidth = 2f
        paintText.textSize = 30f

        paintNeedleRead.color = Color.RED
        paintNeedleRead.isAntiAlias = true
        paintNeedleRead.style = Paint.Style.FILL_AND_STROKE
        paintNeedleRead.strokeWidth = 2f

        paintNeedleBlack.color = Color.BLACK
        paintNeedleBlack.isAntiAlias = true
        paintNeedleBlack.style = Paint.Style.FILL_AND_STROKE
        paintNeedleBlack.strokeWidth = 2f

        paintCircle.color = Color.GRAY
        paintCircle.isAntiAlias = true
        paintCircle.style = Paint.Style.STROKE
        paintCircle.strokeWidth = 1f

        paintBackground.color = Color.GRAY
        paintBackground.isAntiAlias = true
        paintBackground.style = Paint.Style.FILL_AND_STROKE
        paintBackground.strokeWidth = 4f

        paintResult.color = Color.WHITE
        paintResult.isAntiAlias = true
        paintResult.style = Paint.Style.FILL
        paintResult.strokeWidth = 2f
        paintResult.textSize = 55f
    }

    //测量
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // 宽度和高度的模式
        val mWidthMode = MeasureSpec.getMode(widthMeasureSpec)
        val mHeightMode = MeasureSpec.getMode(heightMeasureSpec)
        // 宽度和高度的尺寸
        val mWidthSize = MeasureSpec.getSize(widthMeasureSpec)
        val mHeightSize = MeasureSpec.getSize(heightMeasureSpec)

        // The smaller side is taken so the dial fits. An UNSPECIFIED side usually reports size 0,
        // so the other side is used instead. For example, width 1080 EXACTLY and height 1920
        // AT_MOST give mWidth 1080, outRadius 360 and needleRadius 240.
        mWidth = min(mWidthSize, mHeightSize)
        if (mWidthMode == MeasureSpec.UNSPECIFIED) {
            mWidth = mHeightSize
        } else if (mHeightMode == MeasureSpec.UNSPECIFIED) {
            mWidth = mWidthSize
        }
        outRadius = mWidth / 3
        needleRadius = outRadius * 4 / 6
        needleWidth = 25

        // The view asks for a square. The drawing code also uses width / 2 as the vertical centre,
        // which matches height / 2 only while the view stays square.
        setMeasuredDimension(mWidth, mWidth)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Order matters here. drawRotate changes the canvas for every later call in this pass, so
        // what is drawn before it stays upright and what is drawn after it turns.
        drawNeedle(canvas)
        drawOutCircle(canvas)
        drawRotate(canvas)
        // The ticks and N/E/S/W are drawn on every onDraw, so they turn with the dial.
        drawLines(canvas)
        //绘制结果
        drawResult()
    }

    //画外面大圈
    private fun drawOutCircle(canvas: Canvas?) {
        canvas?.drawCircle(width / 2f, height / 2f, outRadius.toFloat(), paintCircle)
    }

    //画刻度线
    private fun drawLines(canvas: Canvas?) {
        // Each pass rotates the canvas by i degrees around the centre and draws at twelve o'clock.
        // save and restore undo each rotation, so the angles never add up.
        for (i in 0 until 360) {
            canvas?.save()
            canvas?.rotate(i.toFloat(), width / 2f, height / 2f)
            var lineLength = 50
            if (i % 30 == 0) { //画大刻度
                val str = when (i) {
                    0 -> "N"
                    90 -> "E"
                    180 -> "S"
                    270 -> "W"
                    else -> i.toString()
                }
                // The label is centred horizontally, with its baseline 100 px inside the circle,
                // beyond the 70 px major tick. With degree 90 the ring is turned 90 degrees
                // anticlockwise, so the E drawn at 90 ends up at the top under the red tip.
                val textWidth = paintText.measureText(str)
                //写度数
                canvas?.drawText(str, width / 2f - textWidth / 2, width / 2f - outRadius + 100.toFloat(), paintText)
                // paintLines is shared across iterations, so both branches must set its colour or
                // the previous tick's colour carries over.
                paintLines.color = Color.WHITE
                lineLength = 70
            } else { //画小刻度
                paintLines.color = Color.GRAY
            }

            // Ticks run inward from the circle edge: 70 px long every 30 degrees, 50 px elsewhere.
            canvas?.drawLine(width / 2f, width / 2f - outRadius, width / 2f, width / 2f - outRadius + lineLength, paintLines)

            canvas?.restore()
        }
    }

    //绘制旋转角度
    private fun drawRotate(canvas: Canvas?) {
        // Not saved or restored, so the rotation stays in effect for the rest of this onDraw.
        canvas?.rotate(-degree, width / 2f, height / 2f)
    }

    //画指南针的针
    private fun drawNeedle(canvas: Canvas?) {
        var path = Path()
        // The red triangle has its tip needleRadius above the centre and its base on the centre
        // line. With width 1080 and needleRadius 240, the tip is at y 300 and the base runs from x
        // 515 to 565 at y 540.
        path.moveTo(width / 2f, width / 2f - needleRadius)// 此点为多边形的起点
        path.lineTo(width / 2f + needleWidth, height / 2f)
        path.lineTo(width / 2f - needleWidth, height / 2f)
        path.lineTo(width / 2f, width / 2f - needleRadius)
        canvas?.drawPath(path, paintNeedleRead)
        //画黑色部分
        path = Path()
        // The black triangle mirrors the red one below the centre and shares its base.
        path.moveTo(width / 2f - needleWidth, height / 2f)// 此点为多边形的起点
        path.lineTo(width / 2f + needleWidth, height / 2f)
        path.lineTo(width / 2f, width / 2f + needleRadius)
        path.lineTo(width / 2f - needleWidth, height / 2f)
        canvas?.drawPath(path, paintNeedleBlack)
    }

    /**
     * Stores the angle and redraws the dial.
     */
    fun setVal(degree: Float) {
        // No normalisation is done: 370 and 10 draw the same dial, and negative values turn the
        // ring the other way.
        this.degree = degree
        invalidate()
    }

    //绘制结果
    private fun drawResult() {
    }
}
