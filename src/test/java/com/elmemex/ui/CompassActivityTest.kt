/*
 * Drives the compass screen with simulated sensors and location. Accelerometer, magnetic and
 * pressure sensors are registered with the shadow SensorManager when the test instance is built,
 * so the activity finds them when it registers its listeners. send delivers one reading to those
 * listeners. The dial is read through DialCanvas, which records the text drawn and each canvas
 * rotation. The location tests start the stub servers, bind the real location service through the
 * shadow application and push a GPS fix, then poll the main looper, because the place arrives
 * asynchronously.
 */
package com.elmemex.ui

import android.Manifest
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.graphics.Canvas
import android.graphics.Paint
import android.hardware.Sensor
import android.hardware.SensorManager
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.elmemex.measure.R
import com.elmemex.stubs.StubServers
import com.tallano.location.WzLocationService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class CompassActivityTest {

    private val sensorManager =
        RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE) as SensorManager
    /**
     * One shadow sensor per type, kept so each event can name the exact sensor instance the
     * listeners were registered for.
     */
    private val sensors = listOf(Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_MAGNETIC_FIELD, Sensor.TYPE_PRESSURE)
        .associateWith { ShadowSensor.newInstance(it).also { s -> shadowOf(sensorManager).addSensor(s) } }

    private fun send(type: Int, vararg values: Float) = shadowOf(sensorManager).sendSensorEventToListeners(
        SensorEventBuilder.newBuilder().setSensor(sensors.getValue(type)).setValues(values).build())

    /** Lying flat with the field's horizontal part along -x: the phone heads east (90). */
    private fun field(x: Float, y: Float, z: Float) {
        // Gravity along z alone means the phone lies flat, so the heading depends only on the
        // field's x and y.
        send(Sensor.TYPE_ACCELEROMETER, 0f, 0f, 9.8f)
        send(Sensor.TYPE_MAGNETIC_FIELD, x, y, z)
        send(Sensor.TYPE_MAGNETIC_FIELD, x, y, z)
    }

    private class DialCanvas : Canvas() {
        val texts = mutableListOf<String>()
        val turns = mutableListOf<Float>()
        override fun drawText(text: String, x: Float, y: Float, paint: Paint) {
            texts.add(text)
        }
        override fun rotate(degrees: Float) {
            turns.add(degrees)
        }
    }

    private fun dial(view: View) = DialCanvas().also { view.draw(it) }

    @Test
    fun dialTurnsToTheHeadingWithItsTicksAndFreezesOnLock() {
        val activity = Robolectric.buildActivity(CompassActivity::class.java).setup().get()
        val compass = activity.findViewById<View>(R.id.compass)
        val label = activity.findViewById<TextView>(R.id.jiaozhun)
        // The length of (-30, 0, -40) is 50 µT. With its horizontal part along -x this heads east,
        // so the dial is expected to rotate by -90.
        field(-30f, 0f, -40f)
        // Drawing twice checks that a redraw keeps the same rotation and all four cardinal
        // letters.
        repeat(2) {
            val dial = dial(compass)
            assertTrue(dial.turns.contains(-90f))
            assertTrue(dial.texts.containsAll(listOf("N", "E", "S", "W")))
        }
        assertEquals(ContextCompat.getColor(activity, R.color.gray), label.currentTextColor)
        field(-60f, 0f, -80f) // 100 µT: interference
        assertEquals(ContextCompat.getColor(activity, R.color.red), label.currentTextColor)

        activity.findViewById<TextView>(R.id.suoding).performClick()
        field(0f, 30f, -40f) // north, but locked
        // The dial still turns by -90 after a field pointing north, so the lock holds the last
        // heading.
        assertTrue(dial(compass).turns.contains(-90f))
    }

    @Test
    @Config(qualifiers = "de-rDE")
    fun showsTheAltitudeWhereTheDecimalSeparatorIsAComma() {
        val activity = Robolectric.buildActivity(CompassActivity::class.java).setup().get()
        send(Sensor.TYPE_PRESSURE, 900f)
        // Under the German locale the same reading is formatted with commas, as 999,8 and 900,0.
        assertEquals(activity.getString(R.string.hp, "999,8", "900,0"), activity.findViewById<TextView>(R.id.altitude).text.toString())
    }

    /**
     * Grants both location permissions and hands the real WzLocationService's binder to the shadow
     * application. A bindService for that component from the activity then connects to this
     * instance.
     */
    private fun bindLocation() {
        val app = RuntimeEnvironment.getApplication()
        StubServers.start()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val service = Robolectric.setupService(WzLocationService::class.java)
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, WzLocationService::class.java), service.onBind(Intent(app, WzLocationService::class.java)))
    }

    /**
     * Simulates a GPS fix stamped with the current time and an accuracy of 8 m.
     */
    private fun fix() = shadowOf(RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE) as LocationManager)
        .simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 39.9840; longitude = 116.3170; accuracy = 8f; time = System.currentTimeMillis()
        })

    /**
     * Polls for up to the given seconds of wall time. Each round advances the main looper's clock
     * by 100 ms and sleeps 20 ms so other threads can post. It returns on timeout without failing
     * and leaves the verdict to the caller's assertion.
     */
    private fun idleUntil(seconds: Long, done: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }

    @Test
    fun leavingBeforeAFixStopsLocating() {
        bindLocation()
        val controller = Robolectric.buildActivity(CompassActivity::class.java).setup()
        // The activity is destroyed before any fix exists, so the fix pushed afterwards must not
        // reach the screen.
        controller.pause().stop().destroy()
        fix()
        val latitude = controller.get().findViewById<TextView>(R.id.latitude)
        // When the test passes, this wait runs its full 3 seconds, since the latitude stays empty.
        idleUntil(3) { latitude.text.isNotEmpty() }
        assertEquals("", latitude.text.toString())
    }

    @Test
    fun showsTheAltitudeForAPressureAndThePlaceFromTheLocation() {
        bindLocation()
        fix()

        val activity = Robolectric.buildActivity(CompassActivity::class.java).setup().get()
        send(Sensor.TYPE_PRESSURE, 900f)
        assertEquals(activity.getString(R.string.hp, "999.8", "900.0"), activity.findViewById<TextView>(R.id.altitude).text.toString())

        val place = activity.findViewById<TextView>(R.id.locateTv)
        idleUntil(5) { !place.text.isNullOrEmpty() }
        assertEquals("海淀区 中关村大街", place.text.toString())
        // The fix's 39.9840 is shown as 39.984.
        assertEquals("39.984", activity.findViewById<TextView>(R.id.latitude).text.toString())
    }
}
