/*
 * Forwards each lifecycle call of the Android service to one ServiceDefault and returns its
 * answers unchanged. The binder from onBind is what the client wraps in a Messenger.
 * ServiceDefault is created after super.onCreate and shut down before super.onDestroy.
 */
package com.tallano.location;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.tallano.location.toolkit.ServiceDefault;

/** The Android service the client binds; ServiceDefault does the work behind its Messenger. */
public class WzLocationService extends Service {

    private final ServiceDefault service = new ServiceDefault();

    @Override
    public void onCreate() {
        super.onCreate();
        service.onCreate(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return service.onBind(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return service.onStartCommand(intent, flags, startId);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return service.onUnBind(intent);
    }

    @Override
    public void onDestroy() {
        service.onDestroy();
        super.onDestroy();
    }
}
