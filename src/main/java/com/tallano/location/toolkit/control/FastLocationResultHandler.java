/*
 * Parses the fast-location answer and drops it if parsing fails or both coordinates are 0.
 * Otherwise it logs the track id, stores the raw answer in TrackCache under the app key name and
 * sends the location through ResultDispatcher. A dropped answer leaves nothing cached and sends
 * nothing, not even an error.
 */
package com.tallano.location.toolkit.control;

import android.content.Context;

import com.tallano.location.WzLocation;
import com.tallano.location.toolkit.e.ResultDispatcher;
import com.tallano.location.toolkit.e.LogUtil;
import com.tallano.location.toolkit.e.TrackCache;
import com.tallano.location.toolkit.model.LocateOption;
import com.tallano.location.toolkit.model.TrackResult;

/** Turns the fast location answer into a location for the client and caches it. */
final class FastLocationResultHandler {
    private FastLocationResultHandler() {
    }

    static void handleResult(String respMsg, LocateOption option, TrackResult track, Context context) {
        WzLocation location = WzLocation.parse(respMsg);
        if (location == null || (location.getLatitude() == 0 && location.getLongitude() == 0)) {
            return;
        }
        LogUtil.e("CONTROL_SERVICE", "[快速]快速定位结果 " + track.id);
        TrackCache.saveLastTrackResp(context, "com.tallano.location.appkey", respMsg);
        ResultDispatcher.getInstance().sendLocation(location);
    }
}
