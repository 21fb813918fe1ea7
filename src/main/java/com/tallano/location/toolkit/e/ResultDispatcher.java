/*
 * Packs results into Bundles and posts them as Messages to the one Handler set by
 * initMessageHandler. Before that call, and after destroy, send finds no handler and the result is
 * dropped. Setting, sending and clearing all hold the instance lock, so a message is never posted
 * after destroy has returned.
 */
package com.tallano.location.toolkit.e;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.tallano.location.WzLocation;
import com.tallano.location.toolkit.model.GeoFenceEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands the controllers' results to the service's handler, which replies to the client:
 * a location (4, "BUNDLE_LOCATION": the server's JSON), an error (5, "ERROR_CODE", "ERROR"),
 * fence events (12, "BUNDLE_FENCE_EVENTS": "TYPE:fenceId" entries).
 */
public final class ResultDispatcher {
    private static final ResultDispatcher instance = new ResultDispatcher();
    private Handler handler;

    public static ResultDispatcher getInstance() {
        return instance;
    }

    public synchronized void initMessageHandler(Handler handler) {
        this.handler = handler;
    }

    public void sendLocation(WzLocation location) {
        Bundle b = new Bundle();
        // The location travels as its JSON text.
        b.putString("BUNDLE_LOCATION", location.toJsonString());
        send(4, b);
    }

    public void sendError(int code, String message) {
        Bundle b = new Bundle();
        b.putInt("ERROR_CODE", code);
        b.putString("ERROR", message);
        send(5, b);
    }

    public void sendEvents(List<GeoFenceEvent> events) {
        ArrayList<String> list = new ArrayList<>();
        for (GeoFenceEvent event : events) {
            // Example: an ENTER event for fence f1 gives "ENTER:f1". Each event therefore needs a
            // type and a fence.
            list.add(event.type.name() + ":" + event.fence.id);
        }
        Bundle b = new Bundle();
        b.putStringArrayList("BUNDLE_FENCE_EVENTS", list);
        send(12, b);
    }

    private synchronized void send(int what, Bundle bundle) {
        if (handler != null) {
            handler.sendMessage(Message.obtain(handler, what, bundle));
        }
    }

    public synchronized void destroy() {
        handler = null;
    }
}
