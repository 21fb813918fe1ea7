/*
 * Shows two full-width horizontal lines, each with a red handle circle at the horizontal centre,
 * which the user drags up and down. distance holds the vertical gap between them in pixels.
 * onTouchEvent hit-tests the handles on ACTION_DOWN, moves the grabbed lines on ACTION_MOVE, and
 * clamps or separates them on ACTION_UP, invalidating after each change. onDraw draws both lines
 * and then recomputes distance, so distance reflects the positions as of the latest draw.
 */
package com.elmemex.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import kotlin.math.abs

//测量画布
class MyMeasureView : View {

    private val paintDragLine = Paint() //画拖动的直线
    private val paintCircle = Paint()//画圆圈和指针

    private var widthPixels: Int = 0
    //屏幕的高度
    private var heightPixels: Int = resources.displayMetrics.heightPixels
    /**
     * Recomputed on every draw, so any value written from outside is overwritten. For example,
     * lines at 200 and 700.6 give 500, because toInt truncates.
     */
    var distance: Int = 0 //两条线之间的距离

    /**
     * Nothing in this class changes it, so a line released at or above y 0 returns to 0.
     */
    private var topMargin = 0f //线被拖出顶部后复位的位置

    private var xmm: Float = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, 1f, resources.displayMetrics)

    /**
     * The y coordinate of line 1; both lines are horizontal.
     */
    private var lastY = 200f //一号线的移动的距离
    private var lastY2 = lastY + (50 * xmm) //二号线移动的距离

    private var canMove = false //第一个圆是否可以移动
    private var canMove2 = false //第二个圆是否可以移动

    private val circleRadius = 60f //代表圆的半径

    constructor(context: Context) : super(context) {
        paintDragLine.color = Color.parseColor("#7FFF00") //颜色
        paintDragLine.isAntiAlias = true //抗锯齿
        paintDragLine.style = Paint.Style.STROKE //类型：空心
        paintDragLine.strokeWidth = 2f //线宽

        paintCircle.color = Color.RED //颜色
        paintCircle.isAntiAlias = true //抗锯齿
        paintCircle.style = Paint.Style.FILL_AND_STROKE //类型：实心
        paintCircle.strokeWidth = 4f //线宽
    }

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        paintDragLine.color = Color.parseColor("#7FFF00") //颜色
        paintDragLine.isAntiAlias = true //抗锯齿
        paintDragLine.style = Paint.Style.STROKE //类型：空心
        paintDragLine.strokeWidth = 2f //线宽

        paintCircle.color = Color.RED //颜色
        paintCircle.isAntiAlias = true //抗锯齿
        paintCircle.style = Paint.Style.FILL_AND_STROKE //类型：实心
        paintCircle.strokeWidth = 4f //线宽
    }

    constructor(context: Context, attributeSet: AttributeSet, defStyleAttr: Int) : super(context, attributeSet, defStyleAttr) {
        paintDragLine.color = Color.parseColor("#7FFF00") //颜色
        paintDragLine.isAntiAlias = true //抗锯齿
        paintDragLine.style = Paint.Style.STROKE //类型：空心
        paintDragLine.strokeWidth = 2f //线宽

        paintCircle.color = Color.RED //颜色
        paintCircle.isAntiAlias = true //抗锯齿
        paintCircle.style = Paint.Style.FILL_AND_STROKE //类型：实心
        paintCircle.strokeWidth = 4f //线宽
    }


    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        //绘制拖动操作
        drawDragLines(canvas)
        //绘制结果
        drawResult()
    }

    //绘制拖动操作
    private fun drawDragLines(canvas: Canvas?) {
        //第一条直线
        canvas?.drawLine(0f, lastY, width.toFloat(), lastY, paintDragLine)
        //第一个圆圈
        canvas?.drawCircle((width / 2).toFloat(), lastY, circleRadius, paintCircle)
        //第二条直线
        canvas?.drawLine(0f, lastY2, width.toFloat(), lastY2, paintDragLine)
        //第二个圆圈
        canvas?.drawCircle((width / 2).toFloat(), lastY2, circleRadius, paintCircle)

    }

    //绘制结果
    private fun drawResult() {
        //计算一号线和二号线之间的距离
        distance = abs(lastY2 - lastY).toInt()
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {

        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {//点击
                val e1x = event.x
                val e1y = event.y

                // Each handle's hit area is a 120 px square around its centre, not the circle
                // itself. When the handles overlap, both flags can be true. Both lines then follow
                // the finger to the same y, and ACTION_UP pulls them apart.
                canMove = e1x in (width / 2 - circleRadius)..(width / 2 + circleRadius) && e1y in (lastY - circleRadius)..(lastY + circleRadius)
                canMove2 = e1x in (width / 2 - circleRadius)..(width / 2 + circleRadius) && e1y in (lastY2 - circleRadius)..(lastY2 + circleRadius)
            }
            MotionEvent.ACTION_MOVE -> {//移动
                // The flags are not cleared on ACTION_UP; the next ACTION_DOWN resets them.
                if (canMove) {
                    lastY = event.y
                    invalidate()
                }
                if (canMove2) {
                    lastY2 = event.y
                    invalidate()
                }
            }
            MotionEvent.ACTION_UP -> {//松手后复位
                // After release each line is clamped to between topMargin and the screen
                // height (not the view height) minus 200.
                if (lastY <= 0) {
                    lastY = topMargin
                    invalidate()
                }
                if (lastY > heightPixels - 200) {
                    lastY = (heightPixels - 200).toFloat()
                    invalidate()
                }
                if (lastY2 <= 0) {
                    lastY2 = topMargin
                    invalidate()
                }
                if (lastY2 > heightPixels - 200) {
                    lastY2 = (heightPixels - 200).toFloat()
                    invalidate()
                }
                //当2号线和1号线重合后自动拉开距离
                if (lastY == lastY2) {
                    // When both lines end exactly equal, line 2 is shifted 200 px after 500 ms, up
                    // when both sit at the bottom limit.
                    postDelayed({
                        lastY2 = if (lastY == (heightPixels - 200).toFloat()) {
                            lastY2 - 200
                        } else {
                            lastY2 + 200
                        }
                        invalidate()
                    }, 500)
                }
            }
        }
        // Returning true for every event, ACTION_DOWN included, keeps the MOVE and UP events of
        // the gesture coming to this view.
        return true
    }
}
