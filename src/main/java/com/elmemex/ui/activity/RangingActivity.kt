package com.elmemex.ui.activity

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Bundle
import android.view.WindowManager
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.elmemex.base.util.SPUtil
import com.elmemex.measure.R
import com.elmemex.ui.dialog.RangingErrorDialog
import com.elmemex.ui.dialog.RangingHelpDialog
import com.elmemex.ui.dialog.TallDialog
import kotlin.math.atan2
import kotlin.math.tan

/**
 * Rangefinder: held at eye level and aimed at an object's foot, the distance is the user's height
 * divided by the tangent of the angle below the horizon.
 */
class RangingActivity : AppCompatActivity(), SensorEventListener {

    private lateinit var sensorManager: SensorManager

    /** Degrees the camera points below the horizon; negative above it. */
    private var pitch = 0.0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ranging)
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        sensorManager = getSystemService(Context.SENSOR_SERVICE) as SensorManager

        findViewById<TextView>(R.id.goBack).setOnClickListener { finish() }
        findViewById<TextView>(R.id.help).setOnClickListener { RangingHelpDialog(this).show() }
        findViewById<TextView>(R.id.tall).setOnClickListener { askTall() }
        findViewById<TextView>(R.id.measure).setOnClickListener { measure() }

        // The help shows on first use, and the height is asked once and then kept.
        if (!SPUtil.getInstance().getBoolean(HELP_KEY, false)) {
            SPUtil.getInstance().putBoolean(HELP_KEY, true)
            RangingHelpDialog(this).show()
        }
        // A stored height of 0 counts as none, so the height is asked again.
        if (SPUtil.getInstance().getFloat(TALL_KEY, 0F) == 0F) askTall() else showTall()
    }

    private fun askTall() {
        TallDialog(this) {
            SPUtil.getInstance().putFloat(TALL_KEY, it.toFloat())
            showTall()
        }.show()
    }

    private fun showTall() {
        // toInt drops the fraction, e.g. 170.6 shows as 170.
        findViewById<TextView>(R.id.tall).text =
            getString(R.string.measure_tall, SPUtil.getInstance().getFloat(TALL_KEY, 0F).toInt())
    }

    private fun measure() {
        // Level or above the horizon, the tangent is 0 or negative and the distance would be
        // infinite or negative. The retry re-reads the latest pitch.
        if (pitch <= 0) {
            RangingErrorDialog(this, { RangingHelpDialog(this).show() }, { measure() }).show()
            return
        }
        // Height in cm; e.g. 170 cm at 45 degrees gives 1.70 m.
        val distance = SPUtil.getInstance().getFloat(TALL_KEY, 0F) / 100 / tan(Math.toRadians(pitch))
        findViewById<TextView>(R.id.distance).text = String.format("%.2fm", distance)
    }

    override fun onResume() {
        super.onResume()
        // On only while resumed, as in onPause.
        sensorManager.registerListener(
            this,
            sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
            SensorManager.SENSOR_DELAY_UI
        )
    }

    override fun onPause() {
        sensorManager.unregisterListener(this)
        super.onPause()
    }

    override fun onSensorChanged(event: SensorEvent) {
        // Held upright gravity is on y; tipping the camera down moves it onto z (screen up).
        pitch = Math.toDegrees(atan2(event.values[2], event.values[1]).toDouble())
        // Formatted in the device locale.
        findViewById<TextView>(R.id.angle).text = String.format("%.1f°", pitch)
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
    }

    companion object {
        private const val TALL_KEY = "ranging_tall"
        private const val HELP_KEY = "ranging_help_shown"
    }
}
