/*
 * Runs a compass screen that turns accelerometer, magnetic-field and pressure readings into a
 * heading, a field-intensity value and an altitude, and shows the first usable location fix.
 * initView looks up the sensors, wires the lock and calibration controls and starts location
 * updates if permission is already granted. onResume registers one shared listener for all three
 * sensors, which caches the latest accelerometer and magnetic vectors in the fixed arrays and does
 * its work on magnetic events. onDestroy unregisters that listener and stops location updates.
 */
package com.elmemex.ui

import android.content.Context
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.elmemex.ad.manager.AdController
import com.elmemex.base.BaseConstant
import com.elmemex.base.baseclass.BaseActivity
import com.elmemex.base.util.lg
import com.elmemex.base.util.WayZLocationHelper
import com.elmemex.measure.R
import com.elmemex.ui.activity.ProofreadActivity
import com.hjq.permissions.XXPermissions
import com.tallano.location.WzLocation
import kotlinx.android.synthetic.main.activity_compass.*
import java.text.DecimalFormat

class CompassActivity : BaseActivity(), WayZLocationHelper.LocationListener {
    private var accelerometer: Sensor? = null
    var degree = 0.0f
    var degree360 = 0.0f
    /**
     * Running sum of each reading's offset from lastDegree360, the heading last shown on the dial;
     * the dial updates only once this sum exceeds 3 degrees either way.
     */
    var diffDegree = 0.0f
    private val accelerometerResult = FloatArray(3)
    private val magneticResult = FloatArray(3)
    private val orientationResult = FloatArray(3)
    private val r = FloatArray(9)
    private val I = FloatArray(9)
    /**
     * Starts as null, so checkMagneticField can vibrate only after a strong-field reading has
     * first set it to false.
     */
    private var isCalibration: Boolean? = null
    var lastDegree360 = 0.0f
    private var magnetic: Sensor? = null
    private var magneticFieldIntensity = 0.0f
    /**
     * A single Intent is reused for every broadcast, with its intensity extra overwritten on each
     * magnetic event.
     */
    private val mfiIntent by lazy { Intent(ProofreadActivity.PROOFREAD_BR_ACTION) }
    private var pressure: Sensor? = null
    private lateinit var sensorManager: SensorManager
    private var wayZLocationHelper: WayZLocationHelper? = null

    //监听加速度和磁传感器
    val sensorEventListener: SensorEventListener =
        object : SensorEventListener {
            override fun onAccuracyChanged(
                sensor: Sensor?,
                accuracy: Int
            ) {
            }

            override fun onSensorChanged(sensorEvent: SensorEvent?) {
                sensorEvent ?: return
                //加速度传感器
                if (sensorEvent.sensor.type == Sensor.TYPE_ACCELEROMETER) {
                    for (i in sensorEvent.values.indices) {
                        accelerometerResult[i] = sensorEvent.values[i]
                    }
                } else if (sensorEvent.sensor.type == Sensor.TYPE_MAGNETIC_FIELD) {
                    //磁场传感器
                    for (i in sensorEvent.values.indices) {
                        magneticResult[i] = sensorEvent.values[i]
                    }
                    //通过传入的加速度和磁场向量解析出来得到R矩阵
                    SensorManager.getRotationMatrix(r, I, accelerometerResult, magneticResult)

                    // Takes the second row of I·R and applies it to the raw magnetic vector,
                    // giving one scalar in the sensor's microtesla units that is compared with 70
                    // below.
                    magneticFieldIntensity = (r[0] * I[3] + r[3] * I[4] + r[6] * I[5]) * magneticResult[0] +
                        (r[1] * I[3] + r[4] * I[4] + r[7] * I[5]) * magneticResult[1] +
                        (r[2] * I[3] + r[5] * I[4] + r[8] * I[5]) * magneticResult[2]
                    mfiIntent.putExtra(ProofreadActivity.MFI_KEY, magneticFieldIntensity)
                    // Above 70 the calibration label turns red, otherwise gray; the current color
                    // is checked first so the view isn't updated on every event.
                    if (magneticFieldIntensity > 70.0f) {
                        val color = ContextCompat.getColor(this@CompassActivity, R.color.red)
                        if (jiaozhun.currentTextColor != color) {
                            jiaozhun.setTextColor(color)
                        }
                    } else {
                        val color = ContextCompat.getColor(this@CompassActivity, R.color.gray)
                        if (jiaozhun.currentTextColor != color) {
                            jiaozhun.setTextColor(color)
                        }
                    }
                    // Sent before the lock check, so receivers keep getting intensity values while
                    // the heading is frozen.
                    LocalBroadcastManager.getInstance(this@CompassActivity).sendBroadcast(mfiIntent)
                    if (suoding.isSelected) {
                        return
                    }
                    //orienttationResult返回的是被解析出来的方向值，弧度，为正北方向
                    SensorManager.getOrientation(r, orientationResult)
                    // The azimuth comes in radians between -π and π, so this gives -180..180, and
                    // the next step maps it to 0..360, e.g. -90 becomes 270.
                    degree = Math.toDegrees(orientationResult[0].toDouble()).toFloat()
                    degree360 = if (degree < 0) {
                        360 + degree
                    } else {
                        degree
                    }
                    // The check runs before the current offset is added, so the dial jumps one
                    // event after the sum crosses 3. Example: shown 10, readings 12, 13, 13 give
                    // sums 2, then 5, and on the third event 13 is shown and the sum resets to 0.
                    // Crossing north, such as 359 to 1, adds about -358 and forces an update.
                    if (Math.abs(diffDegree) > 3f) {
                        compass.setVal(degree360)
                        lastDegree360 = degree360
                        diffDegree = 0.0f
                        Log.e("角度", "$degree360")
                    }
                    diffDegree += degree360 - lastDegree360
                } else if (sensorEvent.sensor.type == Sensor.TYPE_PRESSURE) {
                    // Pressure reading in hPa, also shown next to the altitude with one decimal.
                    val pressureValue = sensorEvent.values[0]
                    val df = DecimalFormat("0.0")
                    // Barometric formula in metres with pressure rounded to one decimal first:
                    // 1013.25 hPa gives 0 and 900 hPa about 999.8; the large factor and tiny
                    // exponent stay close to the usual 44330 * (1 - (p / p0)^0.19).
                    val altitude = 44330000 * (1 - Math.pow(
                        df.parse(df.format(pressureValue.toDouble()))!!.toDouble() / 1013.25,
                                0.00019029495718363463
                    ))
                    findViewById<TextView>(R.id.altitude).text = String.format(getString(R.string.hp), df.format(altitude), df.format(pressureValue.toDouble()))
                }
            }
        }

    /**
     * Shows the calibration panel while intensity is above 70. On the first reading at or below 70
     * after that, it hides the panel and gives one 100 ms vibration at amplitude 1 on API 26+;
     * isCalibration then blocks repeats until the field is high again.
     */
    private fun checkMagneticField() {
        if (magneticFieldIntensity > 70.0f) {
            calibrationView.visibility = View.VISIBLE
            isCalibration = false
        } else if (isCalibration == false) {
            isCalibration = true
            calibrationView.visibility = View.GONE
            val vibrator = getSystemService(VIBRATOR_SERVICE) as Vibrator
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(VibrationEffect.createOneShot(100, 1))
            } else {
                vibrator.vibrate(100)
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_compass
    }


    override fun initView() {
        sensorManager = getSystemService(Context.SENSOR_SERVICE) as SensorManager
        pressure = sensorManager.getDefaultSensor(Sensor.TYPE_PRESSURE)
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
        magnetic = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD)

        // The helper reports fixes back through receiveLocation on this activity.
        wayZLocationHelper = WayZLocationHelper(this, this)

        jiaozhun.setOnClickListener {
            startActivity(Intent(this, ProofreadActivity::class.java))
        }

        // Without a barometer the altitude text stays on the unsupported message, because no
        // pressure events ever arrive.
        if (pressure == null) {
            findViewById<TextView>(R.id.altitude).setText(R.string.Unsupported)
        }
        // Only starts updates when both location permissions are already granted; nothing here
        // requests them.
        locate()
        suoding.setOnClickListener {
            // The selected state is what onSensorChanged reads to freeze the heading, and the
            // label switches between the two strings.
            it.isSelected = !it.isSelected
            if (it.isSelected) {
                suoding.setText(R.string.shifang)
            } else {
                suoding.setText(R.string.suoding)
            }
        }
        // The ad container is filled for every channel except one.
        if (BaseConstant.channel != "_huawei") {
            AdController.Builder(this, "compass")
                .setContainer(frameAd)
                .create()
                .show()
        }

    }

    override fun getStatusBarColor(): Int {
        return R.color.black
    }

    override fun onResume() {
        super.onResume()
        // All three sensors share one listener, which tells events apart by sensor type.
        sensorManager.registerListener(
            sensorEventListener,
            pressure,
            SensorManager.SENSOR_DELAY_NORMAL
        )
        sensorManager.registerListener(
            sensorEventListener,
            accelerometer,
            SensorManager.SENSOR_DELAY_NORMAL
        )
        sensorManager.registerListener(
            sensorEventListener,
            magnetic,
            SensorManager.SENSOR_DELAY_NORMAL
        )
    }

    private fun locate() {
        val granted = XXPermissions.isGranted(
            this,
            "android.permission.ACCESS_COARSE_LOCATION",
            "android.permission.ACCESS_FINE_LOCATION"
        )
        if (granted) {
            wayZLocationHelper?.start()
        }
    }

    override fun onDestroy() {
        //取消监听
        sensorManager.unregisterListener(sensorEventListener)
        // Also stops updates that are still running because no valid fix arrived.
        wayZLocationHelper?.stop()
        super.onDestroy()
    }

    override fun receiveLocation(location: WzLocation) {
        // A reading with latitude or longitude exactly 0 is treated as no fix; updates continue
        // until a valid one arrives or the screen is destroyed, then stop.
        if (location.latitude != 0.0 && location.longitude != 0.0) {
            lg("定位回调监听 location==$location")
            latitude.text = "${location.latitude}"
            longitude.text = "${location.longitude}"
            // Shows district and street, separated by a space.
            locateTv.text = "${location.district} ${location.street}"
            wayZLocationHelper?.stop()

        }
    }
}
