/*
 * Feeds accelerometer readings to the level screen and the rangefinder screen. The accelerometer
 * is registered with the shadow SensorManager when the test instance is built, so each activity
 * finds it. tilt sends one reading to every registered listener.
 */
package com.elmemex.ui

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import android.widget.EditText
import android.widget.TextView
import com.elmemex.measure.R
import com.elmemex.ui.activity.RangingActivity
import com.elmemex.ui.dialog.RangingErrorDialog
import com.elmemex.ui.dialog.RangingHelpDialog
import com.elmemex.ui.dialog.TallDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowSensor

@RunWith(RobolectricTestRunner::class)
class SensorToolsTest {

    private val sensorManager =
        RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE) as SensorManager
    /**
     * Registered at construction, before any activity in a test is built and asks for it.
     */
    private val accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)
        .also { shadowOf(sensorManager).addSensor(it) }

    private fun tilt(x: Float, y: Float, z: Float) {
        shadowOf(sensorManager).sendSensorEventToListeners(
            SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(floatArrayOf(x, y, z)).build())
    }

    @Test
    fun levelShowsTheAnglesOfATilt() {
        val activity = Robolectric.buildActivity(HorizontalActivity::class.java).setup().get()
        fun text(id: Int) = activity.findViewById<TextView>(id).text.toString()
        tilt(0f, 0f, 9.8f)
        // Gravity along z alone reads as flat: 0 degrees on both axes and the level state.
        assertEquals(listOf("X: 0.0°", "Y: 0.0°", "水平"), listOf(text(R.id.angleX), text(R.id.angleY), text(R.id.levelState)))
        tilt(5f, -5f, 5f)
        // Equal components of 5 give 45 degrees on X and, with y negative, -45 on Y, and the state
        // flips to not level.
        assertEquals(listOf("X: 45.0°", "Y: -45.0°", "不水平"), listOf(text(R.id.angleX), text(R.id.angleY), text(R.id.levelState)))
    }

    @Test
    fun rangefinderGivesTheDistanceForAHeightAndPitchAndWarnsAboveTheHorizon() {
        val activity = Robolectric.buildActivity(RangingActivity::class.java).setup().get()
        // First use: the help, then the height is asked.
        val tall = ShadowDialog.getLatestDialog() as TallDialog
        assertTrue(ShadowDialog.getShownDialogs().any { it is RangingHelpDialog })
        tall.findViewById<EditText>(R.id.editText).setText("170")
        tall.findViewById<TextView>(R.id.btn).performClick()

        tilt(0f, 6f, 6f) // 45 degrees below the horizon
        activity.findViewById<TextView>(R.id.measure).performClick()
        // At 45 degrees the distance equals the height, so the 170 entered above reads 1.70m.
        assertEquals("1.70m", activity.findViewById<TextView>(R.id.distance).text.toString())

        tilt(0f, 9f, -1f) // above the horizon
        activity.findViewById<TextView>(R.id.measure).performClick()
        val error = ShadowDialog.getLatestDialog() as RangingErrorDialog
        // The error dialog's help link opens the help dialog once the looper runs.
        error.findViewById<TextView>(R.id.help).performClick()
        ShadowLooper.idleMainLooper()
        assertTrue(ShadowDialog.getLatestDialog() is RangingHelpDialog)
    }
}
