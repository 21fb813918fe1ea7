/*
 * Shows the accelerometer tilt while the activity is in the foreground. The listener is registered
 * in onResume and removed in onPause, and each reading is turned into two angles and a level
 * verdict.
 */
package com.elmemex.ui

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.widget.TextView
import com.elmemex.base.baseclass.BaseActivity
import com.elmemex.measure.R
import kotlin.math.abs
import kotlin.math.atan2

/**
 * Level: the tilt on both axes from the accelerometer, in degrees, and whether the phone lies level.
 */
class HorizontalActivity : BaseActivity(), SensorEventListener {

    private lateinit var sensorManager: SensorManager

    override fun isActionBar(): Boolean = true

    override fun getLayoutId(): Int = R.layout.activity_horizontal

    override fun initView() {
        setTitleText(R.string.measure_horizontal)
        sensorManager = getSystemService(Context.SENSOR_SERVICE) as SensorManager
    }

    override fun onResume() {
        super.onResume()
        // SENSOR_DELAY_UI gives a rate suited to updating text on screen.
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
        // values holds the x, y and z acceleration in m/s², and the first three are destructured.
        val (x, y, z) = event.values
        // Lying flat gravity is all on z; e.g. x = z gives a 45 degree tilt about the y axis.
        val angleX = Math.toDegrees(atan2(x, z).toDouble())
        // Likewise for rotation about the x axis, from y against z.
        val angleY = Math.toDegrees(atan2(y, z).toDouble())
        findViewById<TextView>(R.id.angleX).text = String.format("X: %.1f°", angleX)
        findViewById<TextView>(R.id.angleY).text = String.format("Y: %.1f°", angleY)
        // Level means both angles are within 1 degree of zero: 0.5° and −0.8° reads as level,
        // while 1.2° on either axis does not.
        findViewById<TextView>(R.id.levelState).setText(
            if (abs(angleX) < 1 && abs(angleY) < 1) R.string.measure_level else R.string.measure_not_level
        )
    }

    /**
     * Accuracy changes are ignored.
     */
    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
    }
}
