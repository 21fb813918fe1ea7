package com.tallano.location.toolkit.control;

import android.content.Context;

import com.tallano.location.toolkit.model.LocateOption;

/** Tells from the motion sensors whether the device moves, so that idle rounds can be spared. */
public interface BatterySavingManager {
    void init(Context context);

    void startProfile(int scanSpan, int strategy, LocateOption option);

    void stopProfile();

    boolean isActive();

    double getSensorSpeed();
}
