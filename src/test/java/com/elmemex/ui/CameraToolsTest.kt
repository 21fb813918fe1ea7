/*
 * Exercises the circular ruler and the two-line mark screen by sending touch drags and drawing
 * into canvases that record only what is drawn. TextCanvas keeps each drawn string and LineCanvas
 * keeps each line's start y, so the assertions see a view's output without any pixels. The mdpi
 * qualifier fixes the density at 160 dpi, which puts mm at about 6.30 pixels per millimetre.
 */
package com.elmemex.ui

import android.graphics.Canvas
import android.graphics.Paint
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.elmemex.measure.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w600dp-h800dp-mdpi")
class CameraToolsTest {

    private class TextCanvas : Canvas() {
        val texts = mutableListOf<String>()
        override fun drawText(text: String, x: Float, y: Float, paint: Paint) {
            texts.add(text)
        }
    }

    private class LineCanvas : Canvas() {
        val ys = mutableListOf<Float>()
        override fun drawLine(startX: Float, startY: Float, stopX: Float, stopY: Float, paint: Paint) {
            ys.add(startY)
        }
    }

    /**
     * Pixels per millimetre for the configured display, used to turn millimetre distances into
     * touch coordinates.
     */
    private val mm = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, 1f,
        RuntimeEnvironment.getApplication().resources.displayMetrics)

    /**
     * All three events share time 0. The down, one move and the up make a single drag from the
     * start point straight to the end point.
     */
    private fun drag(view: View, fromX: Float, fromY: Float, toX: Float, toY: Float) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, fromY, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, toX, toY, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, toX, toY, 0))
    }

    @Test
    fun circleRulerReadsCentimetresAndInchesForADrag() {
        val activity = Robolectric.buildActivity(CycleRulerActivity::class.java).setup().get()
        val ruler = activity.findViewById<View>(R.id.rulerView)
        // The first marker moves 10 mm right: 40 mm between the markers.
        drag(ruler, 100f, ruler.height / 2f, 100f + 10 * mm, ruler.height / 2f)
        val texts = TextCanvas().also { ruler.draw(it) }.texts
        // 40 mm reads 4.00cm, and 40 / 25.4 = 1.5748 reads 1.57inch.
        assertTrue(texts.toString(), texts.containsAll(listOf("4.00cm", "1.57inch")))
    }

    @Test
    fun markShowsTheDistanceBetweenItsLinesInCentimetres() {
        val activity = Robolectric.buildActivity(HandleActivity::class.java).setup().get()
        val measure = activity.findViewById<View>(R.id.measureView)
        // Line 1 moves 20 mm down: 30 mm between the lines.
        drag(measure, measure.width / 2f, 200f, measure.width / 2f, 200f + 20 * mm)
        // The result label is read only after one draw and a drained main looper.
        measure.draw(Canvas())
        ShadowLooper.idleMainLooper()
        // 30 mm is about 188.98 px, which truncates to 188 px. 188 / 6.30 / 10 then formats as
        // 2.98cm rather than 3.00cm.
        val expected = String.format("%.2fcm", (30 * mm).toInt() / mm / 10)
        assertEquals(expected, activity.findViewById<TextView>(R.id.result).text.toString())
    }

    @Test
    fun markLinesBothDroppedBelowTheBottomLimitEndTwoHundredPixelsApartOnScreen() {
        val activity = Robolectric.buildActivity(HandleActivity::class.java).setup().get()
        val measure = activity.findViewById<View>(R.id.measureView)
        val x = measure.width / 2f
        // Screen 800 px high: both lines stop at 600, then line 2 moves up 200 px.
        drag(measure, x, 200f, x, 700f)
        drag(measure, x, 200f + 50 * mm, x, 750f)
        // Advancing the clock by 500 ms lets any posted or delayed work from the drags finish
        // before the lines are drawn.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS)
        assertEquals(listOf(600f, 400f), LineCanvas().also { measure.draw(it) }.ys)
    }
}
