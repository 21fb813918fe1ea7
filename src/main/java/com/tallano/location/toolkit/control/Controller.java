package com.tallano.location.toolkit.control;

import com.tallano.location.toolkit.model.ControlConfig;
import com.tallano.location.toolkit.model.LocateOption;

/** A unit of work the service starts and stops. */
public interface Controller {
    /**
     * Call before start(). LocationController takes its managers from here.
     */
    void init(ControlConfig controlConfig);

    /** Runs every scanSpan ms (once if 0), the first time after delay ms. */
    void start(int scanSpan, int delay, LocateOption option);

    void stop();

    boolean isRunning();

    void onDestroy();
}
