/*
 * Sends a one-off location request built only from current cell tower data, and only when no
 * cached tracking response exists. startFastLocation reads cells through a telephony monitor,
 * wraps them in a TrackResult and posts its JSON to the trace URL on an HttpTask.
 * FastLocationListener receives the reply, passes it on with this controller's options and stops
 * the monitor.
 */
package com.tallano.location.toolkit.control;

import android.content.Context;

import com.tallano.location.toolkit.e.AppInfo;
import com.tallano.location.toolkit.e.LogUtil;
import com.tallano.location.toolkit.e.TrackCache;
import com.tallano.location.toolkit.e.TrackUtils;
import com.tallano.location.toolkit.e.UrlUtils;
import com.tallano.location.toolkit.model.CellRecord;
import com.tallano.location.toolkit.model.LocateOption;
import com.tallano.location.toolkit.model.LocationReport;
import com.tallano.location.toolkit.model.TrackResult;
import com.tallano.location.toolkit.task.HttpTask;
import com.tallano.location.toolkit.telephony.CellInfoConverter;
import com.tallano.location.toolkit.telephony.DefaultTelephonyStatusMonitor;

import java.util.List;

public class FastLocationController {

    LocateOption locateOption;
    private Context context;


    public FastLocationController(Context context) {

        // 快速定位默认地址，位置和场景为true
        locateOption = new LocateOption();
        // These flags mark the parts of the result the request asks for, while buildTraceUrl
        // separately limits the reply fields to address, position and place.
        locateOption.isNeedAddress = true;
        locateOption.isNeedPosition = true;
        locateOption.isNeedScenario = true;
        locateOption.isNeedLocationid = true;
        this.context = context;
    }


    /**
     * 启动快速定位请求
     */
    public void startFastLocation(Context context) {
        // The cache lookup and the cell reading use the context passed here, but getAppKey uses
        // the one given to the constructor.
        try {
            // 已有缓存的定位结果时不再快速定位
            if (TrackCache.getLastTrackResp(context, "com.tallano.location.appkey") != null) {
                return;
            }

            DefaultTelephonyStatusMonitor monitor = new DefaultTelephonyStatusMonitor(context);
            List<CellRecord> allCellInfo = CellInfoConverter.getAllCellInfo(context, monitor);
            // Without any cell records there is nothing to locate from, so no request is sent.
            if (allCellInfo == null || allCellInfo.size() <= 0) { return; }

            TrackResult fastLocationTrack = TrackUtils.getFastLocationTrack(context, new LocationReport(null, null, allCellInfo, locateOption.wifiListMaxCount, "", false), "5.3.0");


            LogUtil.e("CONTROL_SERVICE", "[快速]快速定位启动");


            HttpTask httpTask = new HttpTask(
                    locateOption.httpTimeout,
                    "",
                    "POST",
                    buildTraceUrl(UrlUtils.getTraceUrl(context, "")),
                    fastLocationTrack.toJsonString(),
                    true,
                    new FastLocationListener(this,fastLocationTrack,context,monitor));
            // A failure anywhere in this method is swallowed without logging, and no request goes
            // out.
            httpTask.execute();
        } catch (Throwable e) {
        }
    }

    private String buildTraceUrl(String trackUrl) {
        // For a trace URL T and key K this yields
        // T?access_key=K&field_mask=location{address,position,place}.
        return trackUrl + "?access_key=" + getAppKey() +
                "&field_mask=" + "location" + "{" + "address,position,place" + "}";
    }
    private String getAppKey() {
        return AppInfo.checkAppKey(context);

    }
}
