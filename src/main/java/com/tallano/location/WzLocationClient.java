/*
 * startLocation marks the client as started and binds on the first call. Once the connection
 * arrives, the client sends INIT and, if it is still started, the options and then START. Replies
 * are dropped unless the client is started and has a listener, so stopLocation silences the
 * listener at once even if the service still answers. destroy stops, sends DESTROY and unbinds,
 * and a later startLocation binds again.
 */
package com.tallano.location;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import com.tallano.location.toolkit.e.LogUtil;

/**
 * The app's handle on the location service: binds WzLocationService and talks to it by messages
 * (1 INIT, 7 INIT_OPTION with the options bundle, 2 START_LOCATION, 3 STOP_LOCATION, 6 DESTROY);
 * the service answers 4 (a location) or 5 (an error), which reach the listener on the main thread.
 */
public final class WzLocationClient {

    private final Context context;
    private WzLocationClientOption option = new WzLocationClientOption();
    private WzLocationListener listener;
    private Messenger service;
    private boolean bound;
    private boolean started;

    private final Handler replyHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // A reply without a Bundle is read as an empty one, so an error message arrives as
            // code 0 with a null text.
            Bundle bundle = msg.obj instanceof Bundle ? (Bundle) msg.obj : new Bundle();
            if (!started || listener == null) {
                return;
            }
            if (msg.what == 4) {
                WzLocation location = WzLocation.parse(bundle.getString("BUNDLE_LOCATION"));
                if (location != null) {
                    listener.onLocationReceived(location);
                }
            } else if (msg.what == 5) {
                listener.onLocationError(bundle.getInt("ERROR_CODE"), bundle.getString("ERROR"));
            }
        }
    };
    private final Messenger replyMessenger = new Messenger(replyHandler);

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            if (binder == null) {
                return;
            }
            service = new Messenger(binder);
            // INIT is sent on every connection, including a reconnection after the service's
            // process restarted, and START follows only while the client is started.
            send(1, null);
            if (started) {
                sendStart();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Until the service reconnects, send drops every message without notice; on
            // reconnection START is sent again if the client is still started.
            service = null;
        }
    };

    public WzLocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setLocationOption(WzLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(WzLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        // `started` is set before binding, so the connection callback knows to send START once the
        // bind completes.
        started = true;
        if (!bound) {
            bound = context.bindService(new Intent(context, WzLocationService.class), connection,
                    Context.BIND_AUTO_CREATE);
        } else if (service != null) {
            sendStart();
        }
    }

    public void stopLocation() {
        if (started) {
            started = false;
            send(3, null);
        }
    }

    public void destroy() {
        stopLocation();
        send(6, null);
        // `context` is the application context, so the binding is not tied to any activity and is
        // released only here.
        if (bound) {
            context.unbindService(connection);
            bound = false;
            service = null;
        }
    }

    private void sendStart() {
        // The options go as message 7 before START, together with the package name under
        // "Product", so the service has them when it starts locating.
        Bundle bundle = option.toBundle();
        bundle.putString("Product", context.getPackageName());
        send(7, bundle);
        send(2, null);
    }

    private void send(int what, Object obj) {
        if (service == null) {
            return;
        }
        Message msg = Message.obtain(null, what, obj);
        msg.replyTo = replyMessenger;
        try {
            service.send(msg);
        } catch (Exception e) {
            // A failed send is only logged; `started` and the binding stay as they were.
            LogUtil.e("WzException", e.toString());
        }
    }
}
