/*
 * Draws a two-sided ruler that measures the distance between two draggable handles. Millimetre
 * ticks hang from the top edge, and tenth-of-inch ticks rise from the bottom with their labels
 * turned 180 degrees so they read from the far side. onTouchEvent moves the handle positions lastX
 * and lastX2 and calls invalidate. onDraw then paints the band, both scales, the handles and the
 * two results from those same positions. Every constructor has to finish its setup before the
 * first draw, because drawing and touch handling dereference lastX and lastX2 and use the ruler
 * lengths computed there.
 */
package com.elmemex.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.util.Log
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import java.math.BigDecimal
import kotlin.math.abs

class MyRulerView : View {
    lateinit var mContext: Context
    /*毫米转为像素*/
    private val xmm =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, 1.00f, resources.displayMetrics)

    /*英寸转为像素*/
    private val xinch =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_IN, 1.00f, resources.displayMetrics) / 10


    /**
     * Tick count for the millimetre scale. Each constructor replaces 100 with the whole
     * millimetres between the margins; for example, 880 px of usable width at about 16.5 px per mm
     * gives 53.
     */
    private var rulerLength = 100/*尺子的长度*/
    /**
     * Same for tenths of an inch: 880 px at 42 px per tenth (a 420 dpi screen) truncates to 20, so
     * the inch scale ends at label 2.
     */
    private var rulerInchLength = 100/*尺子的英寸的长度*/
    /**
     * Tick lengths are in pixels; lineLong also places the labels, 50 px past the long tick's end.
     */
    private val lineLong = 100/*尺子刻度线1的高度*/
    private val lineMiddle = 60/*尺子刻度线2的高度*/
    private val lineMin = 30/*尺子刻度线3的高度*/

    /**
     * Nullable, but every constructor assigns it, and the !! uses in drawing and touch handling
     * rely on that; it is the x of the handle line and of its circle centre.
     */
    private var lastX: Float? = null  /*尺子滑块1的X轴的位置*/
    private var lastX2: Float? = null /*尺子滑块2的X轴的位置*/

    /*两边留白的边距*/
    private var leftRightMargin = 100f

    /**
     * Set on each ACTION_DOWN and kept for the following moves. Both flags can be true when the
     * handles are within 120 px of each other, and then both follow the finger.
     */
    private var canMove = false/*是否可以对滑块1进行对应的触摸控制*/
    private var canMove2 = false/*是否可以对滑块2进行对应的触摸控制*/


    /**
     * Paints are configured once in the constructors and reused on every draw; paintResult draws
     * white result text over the gray band of paintBackground.
     */
    private val paintLines = Paint()
    private val paintText = Paint()
    private val paintDragLine = Paint()
    private val paintCircle = Paint()
    private val paintResult = Paint()

    private val paintBackground = Paint()


    /**
     * Full real display width, not the view's width; the constructors derive the ruler lengths
     * from it, and ACTION_UP clamps the handles to it.
     */
    private var widthPixels = 0


    /**
     * All three constructors run the same setup, so a change to one has to be copied to the
     * others. lastX starts on the left margin and lastX2 50 mm to its right.
     */
    constructor(context: Context) : super(context) {
        mContext = context
        lastX = 100f
        lastX2 = 100f + 50 * xmm

        val wm: WindowManager =
            (getContext().getSystemService(Context.WINDOW_SERVICE)) as WindowManager

        val dm = DisplayMetrics()
        wm.defaultDisplay.getRealMetrics(dm)

        widthPixels = dm.widthPixels
         // Truncation drops the partial last step, so the final tick never passes widthPixels
         // minus the right margin.
         rulerLength= (((widthPixels - 2 * leftRightMargin) / xmm)).toInt()
         rulerInchLength= (((widthPixels - 2 * leftRightMargin) / xinch)).toInt()

        Log.e("MyView", "rulerInchLength==" + rulerInchLength)

        paintLines.color = Color.BLACK  //设置画笔颜色
        paintLines.isAntiAlias = true  //设置画笔抗锯齿
        paintLines.style = Paint.Style.STROKE //设置画笔类型（空心）
        paintLines.strokeWidth = 2f  //设置画笔粗细

        paintText.color = Color.BLACK  //设置画笔颜色
        paintText.isAntiAlias = true  //设置画笔抗锯齿
        paintText.style = Paint.Style.FILL //设置画笔类型（实心）
        paintText.strokeWidth = 2f  //设置画笔粗细
        paintText.textSize = 48f

        paintDragLine.color = Color.parseColor("#ff5d4d")  //设置画笔颜色
        paintDragLine.isAntiAlias = true  //设置画笔抗锯齿
        paintDragLine.style = Paint.Style.STROKE //设置画笔类型（空心）
        paintDragLine.strokeWidth = 2f  //设置画笔粗细

        paintCircle.color = Color.RED  //设置画笔颜色
        paintCircle.isAntiAlias = true  //设置画笔抗锯齿
        paintCircle.style = Paint.Style.FILL_AND_STROKE //设置画笔类型(实心加空心)
        paintCircle.strokeWidth = 4f  //设置画笔粗细


        paintBackground.color = Color.GRAY  //设置画笔颜色
        paintBackground.isAntiAlias = true  //设置画笔抗锯齿
        paintBackground.style = Paint.Style.FILL_AND_STROKE //设置画笔类型(实心加空心)
        paintBackground.strokeWidth = 4f  //设置画笔粗细


        paintResult.color = Color.WHITE  //设置画笔颜色
        paintResult.isAntiAlias = true  //设置画笔抗锯齿
        paintResult.style = Paint.Style.FILL //设置画笔类型（实心）
        paintResult.strokeWidth = 2f  //设置画笔粗细
        paintResult.textSize = 55f
    }

    /**
     * Same setup as the single-argument constructor; this is the form used when the view is
     * inflated from layout XML.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        mContext = context
        lastX = 100f
        lastX2 = 100f + 50 * xmm

        val wm: WindowManager =
            (getContext().getSystemService(Context.WINDOW_SERVICE)) as WindowManager
        val dm = DisplayMetrics()
        wm.defaultDisplay.getRealMetrics(dm)

        widthPixels = dm.widthPixels
        rulerLength= (((widthPixels - 2 * leftRightMargin) / xmm)).toInt()
        rulerInchLength= (((widthPixels - 2 * leftRightMargin) / xinch)).toInt()
        Log.e("MyView", "rulerInchLength==" + rulerInchLength)

        paintLines.color = Color.BLACK  //设置画笔颜色
        paintLines.isAntiAlias = true  //设置画笔抗锯齿
        paintLines.style = Paint.Style.STROKE //设置画笔类型（空心）
        paintLines.strokeWidth = 2f  //设置画笔粗细

        paintText.color = Color.BLACK  //设置画笔颜色
        paintText.isAntiAlias = true  //设置画笔抗锯齿
        paintText.style = Paint.Style.FILL //设置画笔类型（实心）
        paintText.strokeWidth = 2f  //设置画笔粗细
        paintText.textSize = 48f

        paintDragLine.color = Color.parseColor("#ff5d4d")  //设置画笔颜色
        paintDragLine.isAntiAlias = true  //设置画笔抗锯齿
        paintDragLine.style = Paint.Style.STROKE //设置画笔类型（空心）
        paintDragLine.strokeWidth = 2f  //设置画笔粗细

        paintCircle.color = Color.RED  //设置画笔颜色
        paintCircle.isAntiAlias = true  //设置画笔抗锯齿
        paintCircle.style = Paint.Style.FILL_AND_STROKE //设置画笔类型(实心加空心)
        paintCircle.strokeWidth = 4f  //设置画笔粗细


        paintBackground.color = Color.GRAY  //设置画笔颜色
        paintBackground.isAntiAlias = true  //设置画笔抗锯齿
        paintBackground.style = Paint.Style.FILL_AND_STROKE //设置画笔类型(实心加空心)
        paintBackground.strokeWidth = 4f  //设置画笔粗细


        paintResult.color = Color.WHITE  //设置画笔颜色
        paintResult.isAntiAlias = true  //设置画笔抗锯齿
        paintResult.style = Paint.Style.FILL //设置画笔类型（实心）
        paintResult.strokeWidth = 2f  //设置画笔粗细
        paintResult.textSize = 55f
    }

    /**
     * Same setup again, for callers that pass a default style attribute.
     */
    constructor(context: Context, attrs: AttributeSet, defaultStyleAttrs: Int) : super(
        context,
        attrs,
        defaultStyleAttrs
    ) {
        mContext = context
        lastX = 100f
        lastX2 = 100f + 50 * xmm

        val wm: WindowManager =
            (getContext().getSystemService(Context.WINDOW_SERVICE)) as WindowManager

        val dm = DisplayMetrics()
        wm.defaultDisplay.getRealMetrics(dm)

        widthPixels = dm.widthPixels

        rulerLength= (((widthPixels - 2 * leftRightMargin) / xmm)).toInt()
        rulerInchLength= (((widthPixels - 2 * leftRightMargin) / xinch)).toInt()
        Log.e("MyView", "rulerInchLength==" + rulerInchLength)

        paintLines.color = Color.BLACK  //设置画笔颜色
        paintLines.isAntiAlias = true  //设置画笔抗锯齿
        paintLines.style = Paint.Style.STROKE //设置画笔类型（空心）
        paintLines.strokeWidth = 2f  //设置画笔粗细

        paintText.color = Color.BLACK  //设置画笔颜色
        paintText.isAntiAlias = true  //设置画笔抗锯齿
        paintText.style = Paint.Style.FILL //设置画笔类型（实心）
        paintText.strokeWidth = 2f  //设置画笔粗细
        paintText.textSize = 48f

        paintDragLine.color = Color.parseColor("#ff5d4d")  //设置画笔颜色
        paintDragLine.isAntiAlias = true  //设置画笔抗锯齿
        paintDragLine.style = Paint.Style.STROKE //设置画笔类型（空心）
        paintDragLine.strokeWidth = 2f  //设置画笔粗细

        paintCircle.color = Color.RED  //设置画笔颜色
        paintCircle.isAntiAlias = true  //设置画笔抗锯齿
        paintCircle.style = Paint.Style.FILL_AND_STROKE //设置画笔类型(实心加空心)
        paintCircle.strokeWidth = 4f  //设置画笔粗细


        paintBackground.color = Color.GRAY  //设置画笔颜色
        paintBackground.isAntiAlias = true  //设置画笔抗锯齿
        paintBackground.style = Paint.Style.FILL_AND_STROKE //设置画笔类型(实心加空心)
        paintBackground.strokeWidth = 4f  //设置画笔粗细


        paintResult.color = Color.WHITE  //设置画笔颜色
        paintResult.isAntiAlias = true  //设置画笔抗锯齿
        paintResult.style = Paint.Style.FILL //设置画笔类型（实心）
        paintResult.strokeWidth = 2f  //设置画笔粗细
        paintResult.textSize = 55f
    }

    /**
     * Draw order matters: the band goes first so ticks, handles and results paint over it, and the
     * result text comes last so the handles cannot hide it.
     */
    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        drawOuter(canvas)
        drawLines(canvas)
        drawInchLines(canvas)
        drawDragLines(canvas)
        drawResult(canvas)
    }

    /*
    空的背景
     */
    private fun drawOuter(canvas: Canvas?) {
        // Gray band across the middle three fifths of the height; the handle circles at height/2
        // and both result lines at 2/5 and 3/5 fall inside it.
        canvas?.drawRect(

            0f,
            (height * 1 / 5).toFloat(),
            width.toFloat(),
            (height * 4 / 5).toFloat(), paintBackground
        )
    }

    /*
    厘米线的绘制
     */
    private fun drawLines(canvas: Canvas?) {
        // The inclusive range draws rulerLength+1 ticks, one per millimetre from the left margin;
        // with 53 steps, a runs 0..53 and labels 0 to 5 appear at a = 0, 10, ... 50.
        for (a in 0..rulerLength) {
            /*设置每一根尺子线的画笔的位置*/
            val xSpace = a.toFloat()//小刻度线的间距
            val startX = leftRightMargin + xSpace * xmm /*每一根尺子线的画笔的x的位置*/
            val startY = 0f
            val endY = when {
                // Every tenth millimetre gets a long tick and its centimetre number, centred on
                // the tick by shifting left half the text width, with its baseline 50 px below the
                // tick's end.
                a % 10 == 0 -> {/*绘制第一根线（包括数字）*/
                    /*绘制数字，需要处理下数字的宽度，文本的开始位置在中间*/
                    val textWidth = paintText.measureText((a / 10).toString())
                    canvas?.drawText(
                        (a / 10).toString(),
                        startX - textWidth / 2,
                        (lineLong + 50).toFloat(),
                        paintText
                    )
                    lineLong
                }/*绘制第二根线*/
                // This is checked after the % 10 case, so only odd multiples of 5 (5, 15, ...) get
                // the middle length.
                a % 5 == 0 -> lineMiddle
                else -> lineMin
            }
            // Ticks start at y 0, so this scale hangs from the top edge.
            canvas?.drawLine(startX, startY, startX, endY.toFloat(), paintLines)
        }
    }

    /*
    英寸线的绘制
     */
    private fun drawInchLines(canvas: Canvas?) {

        // Mirror of drawLines on the bottom edge: one tick per tenth of an inch, with a label in
        // whole inches every tenth tick.
        for (a in 0..rulerInchLength) {
            /*设置每一根尺子线的画笔的位置*/
            val xInchSpace = a.toFloat()//小刻度线的间距 英寸
            val startX = leftRightMargin + xInchSpace * xinch
            val startY = when {
                a % 10 == 0 -> {/*绘制第一根线（包括数字）*/
                    // save/restore limits the rotation to this label; without restore, every later
                    // tick and the handles would be drawn rotated.
                    canvas?.save()
                    /*绘制数字，需要处理下数字的宽度，文本的开始位置在中间，
                    文字旋转180度后仍显示在原来的位置
                     */

                    val textWidth = paintText.measureText((a / 10).toString())
                    // Turning 180 degrees about the label's own anchor flips it upside down while
                    // keeping it centred on the tick, now hanging below its baseline, so it reads
                    // from the opposite side.
                    canvas?.rotate(180f, startX, (height - lineLong - 50).toFloat())
                    canvas?.drawText(
                        (a / 10).toString(),
                        startX - textWidth / 2,
                        (height - lineLong - 50).toFloat(),
                        paintText
                    )

                    canvas?.restore()
                    // The when yields the tick's top y; the tick then runs down to the bottom
                    // edge.
                    height-lineLong
                }/*绘制第二根线*/
                a % 5 == 0 -> height-lineMiddle
                else -> height-lineMin
            }
            val endY = height
            canvas?.drawLine(startX, startY.toFloat(), startX, endY.toFloat(), paintLines)
        }
    }

    /*
    绘制状态左右滑动的线条，和移动的圆
     */
    private fun drawDragLines(canvas: Canvas?) {
        // Each handle is a full-height line plus a 60 px radius circle at mid-height, matching the
        // ±60 px hit box in onTouchEvent.
        canvas?.drawLine(lastX!!, 0f, lastX!!, height.toFloat(), paintDragLine)
        canvas?.drawCircle(
            lastX!!, (height / 2).toFloat(), 60f,
            paintCircle
        )
        canvas?.drawLine(lastX2!!, 0f, lastX2!!, height.toFloat(), paintDragLine)
        canvas?.drawCircle(lastX2!!, (height / 2).toFloat(), 60f, paintCircle)
    }

    /*
    绘制测量结果
     */
    private fun drawResult(canvas: Canvas?) {
        /* 两条移动的变化轴的间距除以厘米的间距
        就可以得出厘米*/
        val mmCount = abs(lastX2!! - lastX!!) / xmm
        // mmCount is in millimetres, so dividing by 10 gives centimetres. Going through a String
        // lets BigDecimal round the float's shown value half-up to two decimals, for example
        // 52.345 mm becomes 5.2345 cm and then 5.23.
        val cmCountResult = (mmCount / 10).toString()
        // Rounding is half-up, so 5.235 becomes 5.24 while 5.2349 stays 5.23.
        val bd = BigDecimal(cmCountResult).setScale(2,BigDecimal.ROUND_HALF_UP)

        // The text starts at width/2 rather than centring on it, so it extends right of centre.
        canvas?.drawText(
            "${bd}cm", (width / 2).toFloat(), (height * 2 / 5).toFloat(),
            paintResult
        )

        /* 两条移动的变化轴的间距除以英寸的间距
        就可以得出英寸*/
        val tenthInchCount = abs(lastX2!! - lastX!!) / xinch
        // tenthInchCount counts tenths, so dividing by 10 gives inches; for example, 84 px at 42
        // px per tenth is 2 tenths, shown as 0.20inch.
        val inchCountResult = (tenthInchCount / 10).toString()
        val bd2 = BigDecimal(inchCountResult).setScale(2,BigDecimal.ROUND_HALF_UP)

        /*绘制数字，需要处理下数字的宽度，
            文字旋转180度后仍显示在原来的位置
             */

        val textWidth = paintText.measureText("${bd2}inch")
        canvas?.save()
        // The pivot is the midpoint of the measured width, so the upside-down inch result stays
        // over roughly the span it would take unrotated and is readable from the far side.
        canvas?.rotate(180f, (width / 2+textWidth/2), (height * 3 / 5).toFloat())
        canvas?.drawText(
            "${bd2}inch",
            (width / 2).toFloat(),
            (height * 3 / 5).toFloat(),
            paintResult
        )
        canvas?.restore()

    }

    /**
     * Returning true for every event claims the gesture, which keeps ACTION_MOVE and ACTION_UP
     * coming after ACTION_DOWN.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {/*只有在规定的可触摸移动的X和Y的范围内，才可以触发*/
                // The hit box is 120 px square around the circle centre; a touch elsewhere leaves
                // both flags false, and the following moves do nothing.
                canMove = event.x <= (lastX!! + 60) && event.x >= (lastX!! - 60)
                        && event.y <= (height / 2 + 60) && event.y >= (height / 2 - 60)

                canMove2 = event.x <= (lastX2!! + 60) && event.x >= (lastX2!! - 60)
                        && event.y <= (height / 2 + 60) && event.y >= (height / 2 - 60)
            }
            MotionEvent.ACTION_MOVE -> {
                if (canMove) {
                    // While dragging, the handle follows the finger with no limit; clamping waits
                    // for ACTION_UP.
                    lastX = event.x
                    invalidate()
                }

                if (canMove2) {

                    lastX2 = event.x
                    invalidate()
                }
            }
            // The limits are the left margin and widthPixels minus the margin, the span the scales
            // cover; with 1080 px and margin 100, a release at 1050 snaps to 980.
            MotionEvent.ACTION_UP -> {/*在松开的时候需要限制下最大值和最小值*/
                when {/*超出了尺子的范围*/
                    /*左侧*/
                    lastX!! < 0 || lastX!! <= leftRightMargin -> {
                        lastX = leftRightMargin
                        invalidate()
                    }
                }
                if (lastX!! > widthPixels - leftRightMargin) {
                    lastX = widthPixels - leftRightMargin
                    invalidate()
                }
                /*超出了尺子的范围*/
                when {/*左侧*/
                    lastX2!! < 0 || lastX2!! <= leftRightMargin -> {
                        lastX2 = leftRightMargin
                        invalidate()
                    }
                }
                if (lastX2!! > widthPixels - leftRightMargin) {
                    lastX2 = widthPixels - leftRightMargin
                    invalidate()
                }
                // After clamping, both handles can land on the same spot; half a second later
                // lastX2 is pushed 100 px away, left if lastX sits at the right limit and right
                // otherwise, so they can be grabbed apart.
                if (lastX == lastX2) {
                    postDelayed({
                        lastX2 = if (lastX == widthPixels - leftRightMargin) {
                            lastX2!! - 100f
                        } else {
                            lastX2!! + 100f
                        }
                        invalidate()
                    }, 500)
                }
            }
        }
        return true
    }
}
