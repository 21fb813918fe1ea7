/*
 * Estimates from the linear acceleration sensor whether the device is moving, along with a rough
 * speed value. startProfile registers this singleton as listener when the option enables the
 * sensor, and starts base scheduling with a span of 1000. onSensorChanged counts samples whose
 * acceleration magnitude exceeds 0.8 and updates the speed from the change between readings.
 * process turns those counts into the active flag and resets them, and stopProfile unregisters and
 * stops scheduling. The counters and speed fields are shared between the sensor callback and
 * process.
 */
package com.tallano.location.toolkit.control;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.tallano.location.toolkit.e.LogUtil;
import com.tallano.location.toolkit.model.LocateOption;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

class SensorController extends BaseController implements SensorEventListener, BatterySavingManager {

    private static final SensorController instance = new SensorController();


    private int overCount = 0;
    private int allCount = 0;


    private SensorManager sensorManager;
    private SensorController() {


    }

    static SensorController getInstance() {
        return instance;
    }

    @Override
    public void init(Context context) {
        if (sensorManager == null) {
            // The manager is fetched once and kept, so later init calls reuse it.
            sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        }
        super.init(controlConfig);
    }


    @Override
    public void startProfile(int scanSpan, int strategy, LocateOption option) {

        if (option == null) {
            return;
        }
        try {
            locateOption = option;
            if (locateOption.isUsingSensor) {
                sensorManager.registerListener(
                        this,
                        sensorManager.getDefaultSensor(Sensor.TYPE_LINEAR_ACCELERATION),
                        SensorManager.SENSOR_DELAY_NORMAL);
                LogUtil.e("TAG_SENSOR", "[sensor]startProfile");
                // Resetting the clock here makes the first speed update wait at least one second
                // after registration.
                lastTimeMillis = System.currentTimeMillis();
            }
        } catch (Exception e) {
            LogUtil.e("WzException", e.toString());
        }
        super.start(1000, 0, option);

    }

    @Override
    public void stopProfile() {

        // Without an earlier startProfile there is no option showing whether a listener was
        // registered, so nothing is stopped.
        if (locateOption == null) {
            return;
        }
        try {
            if (locateOption.isUsingSensor) {
                sensorManager.unregisterListener(this);
                LogUtil.e("TAG_SENSOR", "[sensor]stopProfile");
                // Clearing lastSegment keeps a new profile from adding the old segment to its
                // first speed.
                lastSegment = 0;
                lastTimeMillis = System.currentTimeMillis();
            }
        } catch (Exception e) {
            LogUtil.e("WzException", e.toString());
        }
        super.stop();
    }

    /**
     * volatile so that threads calling isActive see the value most recently set by process.
     */
    private volatile boolean active = false;
    @Override
    public boolean isActive() {
        return active;
    }

    private double lastSegment=0;
    private double sensorSpeed=0;
    private DecimalFormat decimalFormat = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));//构造方法的字符格式这里如果小数不足2位,会以0补足.

    @Override
    public double getSensorSpeed() {
        // Formatting with Locale.US keeps a dot as the decimal separator, so parseDouble accepts
        // the text; 1.236 becomes 1.24.
        return Double.parseDouble(decimalFormat.format(sensorSpeed));
    }

    private float lastX;
    private float lastY;
    private float lastZ;
    private long lastTimeMillis;

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) { }


    @Override
    public void onSensorChanged(SensorEvent event) {
        try {
            if (event.values.length == 3) {
                float abs_x = event.values[0];
                float abs_y = event.values[1];
                float abs_z = event.values[2];
                double magnitude = Math.sqrt(abs_x * abs_x + abs_y * abs_y + abs_z * abs_z);


                // Only the share of samples above this threshold matters, and process reads the
                // two counts.
                if (magnitude > 0.8) {//表示移动到某个时刻读出的数据。

                    overCount++;
                }
                allCount++;


            }
            //每秒获取一次传感器的数据。然后计算区间距离的变化值。
            long nowTimeMillis = System.currentTimeMillis();
            long timeSpan = nowTimeMillis - lastTimeMillis;
            // Speed is updated only when 1 to 2 seconds have passed; after a longer gap the sample
            // is dropped and lastTimeMillis moves to it, so updates resume a second later.
            if (timeSpan < 1000 || timeSpan > 2000) {
                if (timeSpan > 2000) {
                    lastTimeMillis = nowTimeMillis;
                }
                return;
            }


            float x = event.values[0];
            float y = event.values[1];
            float z = event.values[2];
            // The first update compares against the stored last reading, which starts at zero.
            float dx = x - lastX;
            float dy = y - lastY;
            float dz = z - lastZ;
            lastX = x;
            lastY = y;
            lastZ = z;
            // Euclidean size of the change in the acceleration vector since the last reading used.
            double distanceSpan = Math.sqrt(dx * dx + dy * dy + dz * dz);

            lastTimeMillis = nowTimeMillis;
            // The change is scaled by the elapsed time over 3000 ms, rounded to two places; at
            // 1500 ms a change of 2.0 becomes 2.0 × 0.5 = 1.0.
            distanceSpan = distanceSpan * new BigDecimal((float) timeSpan /3000.0).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
            // The speed is this scaled change plus the previous one, so 1.0 after 0.4 gives 1.4.
            sensorSpeed = lastSegment + distanceSpan;



            lastSegment = distanceSpan;
        } catch (Exception e) {
            LogUtil.e("WzException", e.toString());
        }
    }

    @Override
    public void beforeProcess() {

    }


    @Override
    public synchronized void process() {
        try {
            // With no samples since the last reset the device counts as active and nothing is
            // cleared.
            if (allCount == 0) {
                active = true;
            } else {
                float percent = (float) overCount / allCount;
                // More than 2% of samples above the threshold means active: 3 of 100 gives 0.03
                // and active, while 2 of 100 does not.
                active = percent > 0.02;
                LogUtil.e("TAG_SENSOR", "[sensor]overCount:" + overCount + " allCount:" + allCount + " percent:" + percent);
                clean();//清零后再重新计算。
            }
        }catch (Exception e){

        }
    }

    private void clean() {
        overCount = 0;
        allCount = 0;
    }

    @Override
    public void onDestroy() {

    }
}
