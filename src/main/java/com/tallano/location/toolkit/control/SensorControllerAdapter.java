/*
 * Adapts the shared SensorController singleton to the Controller interface so the service can
 * drive it like its other controllers. Every call goes straight to that one instance, so two
 * adapters share its state. init passes on only the context and does not read the ControlConfig.
 */
package com.tallano.location.toolkit.control;

import android.content.Context;

import com.tallano.location.toolkit.model.ControlConfig;
import com.tallano.location.toolkit.model.LocateOption;

/** The service's handle on the shared SensorController. */
public class SensorControllerAdapter implements Controller {

    private final Context context;
    private final int frequency;
    private final SensorController sensorController = SensorController.getInstance();

    public SensorControllerAdapter(Context context, int frequency) {
        this.context = context;
        this.frequency = frequency;
    }

    @Override
    public void init(ControlConfig controlConfig) {
        sensorController.init(context);
    }

    @Override
    public void start(int scanSpan, int strategy, LocateOption option) {
        // A positive frequency from the constructor wins over scanSpan. With frequency 0 and
        // scanSpan 10000, the profile runs at 10000.
        sensorController.startProfile(frequency > 0 ? frequency : scanSpan, strategy, option);
    }

    @Override
    public void stop() {
        sensorController.stopProfile();
    }

    @Override
    public boolean isRunning() {
        return sensorController.isRunning();
    }

    @Override
    public void onDestroy() {
        sensorController.onDestroy();
    }

    public boolean isActive() {
        return sensorController.isActive();
    }

    public double getSensorSpeed() {
        return sensorController.getSensorSpeed();
    }
}
