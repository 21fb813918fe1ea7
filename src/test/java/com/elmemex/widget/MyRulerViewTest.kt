/*
 * Measures and lays out MyRulerView at 600 by 600, then drags its second marker and reads the
 * distance label from the text the view draws.
 */
package com.elmemex.widget

import android.graphics.Canvas
import android.graphics.Paint
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w600dp-h400dp-mdpi")
class MyRulerViewTest {

    /**
     * Keeps only the strings passed to drawText, so one draw pass yields the labels that the view
     * painted.
     */
    private class TextCanvas : Canvas() {
        val texts = mutableListOf<String>()
        override fun drawText(text: String, x: Float, y: Float, paint: Paint) {
            texts.add(text)
        }
    }

    private fun texts(view: View) = TextCanvas().also { view.draw(it) }.texts

    /**
     * Sends events straight to onTouchEvent at mid-height; only x decides which marker is grabbed
     * and where it moves.
     */
    private fun touch(view: View, action: Int, x: Float) =
        view.onTouchEvent(MotionEvent.obtain(0, 0, action, x, view.height / 2f, 0))

    @Test
    fun measuresTheGapBetweenItsMarkersAndClampsThemOnRelease() {
        val context = RuntimeEnvironment.getApplication()
        val view = MyRulerView(context)
        view.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 600, 600)
        // Pixels per millimetre on this mdpi screen, so marker positions are given in the view's
        // own unit.
        val mm = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, 1f, context.resources.displayMetrics)

        assertTrue(texts(view).contains("5.00cm"))

        // The second marker is expected 50 mm right of x = 100, which matches the 5.00cm label;
        // moving it 10 mm further gives 6.00cm.
        val second = 100f + 50 * mm
        touch(view, MotionEvent.ACTION_DOWN, second)
        touch(view, MotionEvent.ACTION_MOVE, second + 10 * mm)
        touch(view, MotionEvent.ACTION_UP, second + 10 * mm)
        assertTrue(texts(view).contains("6.00cm"))

        // Dragged left past the margin, the marker snaps back to it on release: 0 cm apart.
        touch(view, MotionEvent.ACTION_DOWN, second + 10 * mm)
        touch(view, MotionEvent.ACTION_MOVE, 10f)
        touch(view, MotionEvent.ACTION_UP, 10f)
        assertTrue(texts(view).contains("0.00cm"))
    }
}
