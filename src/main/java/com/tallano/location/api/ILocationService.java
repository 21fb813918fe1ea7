package com.tallano.location.api;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/** The location service's implementation, hosted by an Android Service. */
public interface ILocationService {
    void onCreate(Context context);

    IBinder onBind(Intent intent);

    /**
     * The return value is the Service start mode.
     */
    int onStartCommand(Intent intent, int flags, int startId);

    /**
     * WzLocationService maps Service.onUnbind to this.
     */
    boolean onUnBind(Intent intent);

    void onDestroy();

    String getVersion();

    int getVersionCode();
}
