/*
 * Adds fence checks to LocationController's rounds. After each location has been passed on, the
 * controller builds a point with longitude first and asks GeoFenceManager for fence events for
 * this device and tenant, forwarding them only when there are some. init sets up GeoFenceManager,
 * with mode 2, after the parent's init.
 */
package com.tallano.location.toolkit.control;

import android.content.Context;
import android.os.Looper;

import com.tallano.location.WzLocation;
import com.tallano.location.toolkit.e.ResultDispatcher;
import com.tallano.location.toolkit.model.ControlConfig;
import com.tallano.location.toolkit.model.GeoFenceEvent;
import com.tallano.location.toolkit.model.GeoPoint;

import java.util.List;

/** Locates like LocationController and checks every fix against the fences (events: message 12). */
public class GeofenceController extends LocationController {

    public GeofenceController(Context context, Looper looper) {
        super(context, looper);
    }

    @Override
    public void init(ControlConfig controlConfig) {
        super.init(controlConfig);
        GeoFenceManager.getInstance().init(context);
        // online fences and the ones added offline through the service
        GeoFenceManager.getInstance().setMode(2);
    }

    @Override
    protected void onLocation(WzLocation location) {
        // The location is sent before the fences are checked, so the client gets each fix before
        // any fence event it causes.
        super.onLocation(location);
        List<GeoFenceEvent> events = GeoFenceManager.getInstance().detectGeoFence(
                new GeoPoint(location.getLongitude(), location.getLatitude()),
                controlConfig.deviceId, controlConfig.tenant);
        if (!events.isEmpty()) {
            ResultDispatcher.getInstance().sendEvents(events);
        }
    }
}
