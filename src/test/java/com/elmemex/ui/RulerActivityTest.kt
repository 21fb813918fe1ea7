/*
 * Drives the on-screen ruler and its calibration chain. A reading is a drag on the scale starting
 * at x = 0, followed by the result label's trimmed text. Calibration is followed across three
 * activities by hand: each screen is built from the intent the previous one started, and each
 * result is handed back with receiveResult.
 */
package com.elmemex.ui

import android.app.Activity
import android.content.Intent
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.elmemex.measure.R
import com.elmemex.ui.activity.BankProofreadActivity
import com.elmemex.ui.activity.CalibrationActivity
import com.elmemex.ui.activity.RulerActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RulerActivityTest {

    /**
     * Only down and move are sent, with no up, at a fixed y of 10 px.
     */
    private fun drag(view: View, x: Float) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0f, 10f, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x, 10f, 0))
    }

    private fun reading(ruler: Activity, x: Float): String {
        drag(ruler.findViewById(R.id.scroll_dividing_rule_view), x)
        return ruler.findViewById<TextView>(R.id.resultBtn).text.toString().trim()
    }

    private val pxPerMm = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, 1f,
        RuntimeEnvironment.getApplication().resources.displayMetrics)

    @Test
    fun reportsTheLengthUnderThePointerCarriesOnAndResets() {
        val ruler = Robolectric.buildActivity(RulerActivity::class.java).setup().get()
        // 40 mm of drag at the display's own scale reads 4.0CM.
        assertEquals("4.0CM", reading(ruler, 40 * pxPerMm))
        ruler.findViewById<View>(R.id.continueBtn).performClick()
        // After continue, 25 mm more adds to the kept length: 4.0 + 2.5 = 6.5CM.
        assertEquals("6.5CM", reading(ruler, 25 * pxPerMm))
        ruler.findViewById<View>(R.id.resetBtn).performClick()
        assertEquals("0.0CM", ruler.findViewById<TextView>(R.id.resultBtn).text.toString().trim())
    }

    @Test
    fun calibratesByDefaultOrByBankCardAndKeepsTheScale() {
        val ruler = Robolectric.buildActivity(RulerActivity::class.java).setup().get()
        ruler.findViewById<View>(R.id.calibration).performClick()
        // The calibration screens are built from the very intents the earlier screens started, so
        // their results can be routed back to them.
        val toCalibration = shadowOf(ruler).nextStartedActivityForResult.intent

        // Bank card: the outline dragged to 428 px wide is 85.6 mm, so 50 px per cm.
        val calibration = Robolectric.buildActivity(CalibrationActivity::class.java, toCalibration).setup().get()
        calibration.findViewById<View>(R.id.bankCalibration).performClick()
        val toBank = shadowOf(calibration).nextStartedActivityForResult.intent
        assertEquals(BankProofreadActivity::class.java.name, toBank.component!!.className)
        val bank = Robolectric.buildActivity(BankProofreadActivity::class.java, toBank).setup().get()
        drag(bank.findViewById(R.id.bankProofread), 428f)
        bank.findViewById<View>(R.id.ok).performClick()
        shadowOf(calibration).receiveResult(toBank, shadowOf(bank).resultCode, shadowOf(bank).resultIntent)
        // 321 is the code the calibration screen reports after a card calibration, and the ruler
        // is then fed that same code.
        assertEquals(321, shadowOf(calibration).resultCode)
        shadowOf(ruler).receiveResult(toCalibration, 321, shadowOf(calibration).resultIntent)
        // At 50 px per cm, a 100 px drag reads 2.0CM.
        assertEquals("2.0CM", reading(ruler, 100f))
        // Kept for the next start.
        val again = Robolectric.buildActivity(RulerActivity::class.java).setup().get()
        assertEquals("2.0CM", reading(again, 100f))

        // Default: back to the display's own millimetres.
        val byDefault = Robolectric.buildActivity(CalibrationActivity::class.java, toCalibration).setup().get()
        byDefault.findViewById<View>(R.id.defaultCalibration).performClick()
        // 111 is the default calibration's result code, and it is handed back with no data.
        assertEquals(111, shadowOf(byDefault).resultCode)
        shadowOf(again).receiveResult(toCalibration, 111, null)
        // The scale is the display's own millimetres again, so 40 mm reads 4.0CM.
        assertEquals("4.0CM", reading(again, 40 * pxPerMm))
    }

    @Test
    fun tappingTheSelectedCardSideKeepsItSelected() {
        val bank = Robolectric.buildActivity(BankProofreadActivity::class.java).setup().get()
        val width = bank.findViewById<View>(R.id.bankCardWidth)
        width.performClick()
        // After the tap, width must be selected and height not, so tapping the side already chosen
        // does not toggle it off.
        assertEquals(true to false, width.isSelected to bank.findViewById<View>(R.id.bankCardHeight).isSelected)
    }
}
