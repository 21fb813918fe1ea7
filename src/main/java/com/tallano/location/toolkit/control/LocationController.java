/*
 * Runs the locate rounds for the service. start, unless the controller is already running, may
 * begin a fast location, subscribes to GPS updates on the controller's looper, registers the wifi
 * monitor and then starts the base cycle. Each round asks for a wifi scan, then builds a report
 * from the newest GPS fix, the wifi results and the cells and posts it. The answer is either
 * cached and forwarded as a location or forwarded as an error. Subclasses hook in through
 * onLocation and getFieldMask.
 */
package com.tallano.location.toolkit.control;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;

import com.tallano.location.WzLocation;
import com.tallano.location.toolkit.e.ResultDispatcher;
import com.tallano.location.toolkit.e.LogUtil;
import com.tallano.location.toolkit.e.TrackCache;
import com.tallano.location.toolkit.e.TrackUtils;
import com.tallano.location.toolkit.e.UrlUtils;
import com.tallano.location.toolkit.model.CellRecord;
import com.tallano.location.toolkit.model.ControlConfig;
import com.tallano.location.toolkit.model.LocateOption;
import com.tallano.location.toolkit.model.LocationReport;
import com.tallano.location.toolkit.model.TrackResult;
import com.tallano.location.toolkit.task.HttpTask;
import com.tallano.location.toolkit.telephony.CellInfoConverter;
import com.tallano.location.toolkit.telephony.DefaultTelephonyStatusMonitor;
import com.tallano.location.toolkit.wifi.WifiNetwork;
import com.tallano.location.toolkit.wifi.WifiScanMonitor;

import org.json.JSONObject;

import java.net.HttpURLConnection;
import java.util.List;
import java.util.Vector;

/**
 * Each round gathers the GNSS fix, the wifi scan and the cells into a report, posts it to the
 * trace URL and hands the answer (a location, or an error) to ResultDispatcher.
 */
public class LocationController extends BaseController implements Controller, LocationListener {

    protected final Context context;
    private final Looper looper;
    private LocationManager locationManager;
    private WifiScanMonitor wifiMonitor;
    private DefaultTelephonyStatusMonitor telephonyMonitor;
    /**
     * Written by the GPS callback and read in process; volatile makes the newest fix visible there
     * whichever thread each one runs on.
     */
    private volatile Location lastFix;

    public LocationController(Context context, Looper looper) {
        super(looper);
        this.context = context;
        this.looper = looper;
    }

    @Override
    public void init(ControlConfig controlConfig) {
        super.init(controlConfig);
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        wifiMonitor = new WifiScanMonitor(context);
        telephonyMonitor = new DefaultTelephonyStatusMonitor(context);
    }

    @Override
    public void start(int scanSpan, int delay, LocateOption option) {
        // A second start while running is ignored, so it neither changes scanSpan nor registers
        // the GPS listener twice.
        if (isRunning()) {
            return;
        }
        if (option.isFastLocation) {
            new FastLocationController(context).startFastLocation(context);
        }
        try {
            // Fixes are requested no more often than every scanSpan ms, with no minimum distance.
            // A missing permission or provider is only logged, and rounds still run without live
            // fixes.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, scanSpan, 0, this, looper);
        } catch (Exception e) {
            LogUtil.e("WzException", e.toString());
        }
        try {
            wifiMonitor.register();
        } catch (Exception e) {
            LogUtil.e("WzException", e.toString());
        }
        super.start(scanSpan, delay, option);
    }

    @Override
    public void stop() {
        // Only a running controller unregisters, so stop on a controller that was never started
        // does not touch locationManager or wifiMonitor, which are null before init.
        if (isRunning()) {
            try {
                locationManager.removeUpdates(this);
            } catch (Exception ignored) {
            }
            wifiMonitor.deregister();
        }
        super.stop();
    }

    @Override
    public void onDestroy() {
        stop();
        if (telephonyMonitor != null) {
            telephonyMonitor.stop();
        }
    }

    @Override
    public void beforeProcess() {
        wifiMonitor.requestWifiScan();
    }

    @Override
    public void process() {
        Location fix = lastFix;
        // Before any live fix has arrived, the last known GPS location is used instead; it can be
        // old, and null is passed on when there is none.
        if (fix == null) {
            try {
                fix = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            } catch (Exception ignored) {
            }
        }
        Vector<WifiNetwork> wifis = wifiMonitor.getWifiNetworks();
        List<CellRecord> cells = CellInfoConverter.getAllCellInfo(context, telephonyMonitor);
        LocationReport report = new LocationReport(fix, wifis, cells, locateOption.wifiListMaxCount,
                wifiMonitor.getConnectingWifiMacAddress(wifis), false);
        TrackResult track = TrackUtils.getTrack(context, controlConfig.deviceId, report, "5.3.0");
        // The query is joined as plain text, so a key abc gives
        // …?access_key=abc&field_mask=location{address,position,place}.
        String url = UrlUtils.getTraceUrl(context, locateOption.traceUrl)
                + "?access_key=" + controlConfig.apiKey + "&field_mask=" + getFieldMask();
        new HttpTask(locateOption.httpTimeout, "", "POST", url, track.toJsonString(), true,
                (state, fullUrl, respMsg) -> onTraceAnswer(state, respMsg)).execute();
        // Locate-once stops right after this request is sent, so no further round is posted;
        // onTraceAnswer does not check `running`, so the answer to this request is still
        // forwarded.
        if (locateOption.isLocateOnce) {
            stop();
        }
    }

    protected String getFieldMask() {
        return "location{address,position,place}";
    }

    private void onTraceAnswer(int state, String respMsg) {
        // Only HTTP 200 with text that parses counts as a location; a 200 whose body is not JSON
        // goes down the error path with the raw body as its message.
        WzLocation location = state == HttpURLConnection.HTTP_OK ? WzLocation.parse(respMsg) : null;
        if (location != null) {
            // Only successful answers are cached, so TrackCache holds the last answer that gave a
            // location.
            TrackCache.saveLastTrackResp(context, "com.tallano.location.appkey", respMsg);
            onLocation(location);
            return;
        }
        String message = respMsg;
        try {
            // A body such as {"error":{"message":"quota"}} sends "quota"; any other body is sent
            // raw, and an empty or null body becomes "HTTP " plus the status, for example "HTTP
            // 500".
            message = new JSONObject(respMsg).getJSONObject("error").getString("message");
        } catch (Exception ignored) {
        }
        ResultDispatcher.getInstance().sendError(state, TextUtils.isEmpty(message) ? "HTTP " + state : message);
    }

    /**
     * An overridable hook; GeofenceController calls it first and then checks the fences.
     */
    protected void onLocation(WzLocation location) {
        ResultDispatcher.getInstance().sendLocation(location);
    }

    @Override
    public void onLocationChanged(Location location) {
        // Only the newest fix is kept, and it survives stop and start, so the first round after a
        // restart can use a fix from the previous run.
        lastFix = location;
    }

    /**
     * Provider status changes are ignored; the rounds use only the fixes.
     */
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
