/*
 * Receives the HTTP reply to a fast location request and hands a successful body to
 * FastLocationResultHandler, together with the controller's options and the track that was sent.
 */
package com.tallano.location.toolkit.control;

import android.content.Context;
import android.text.TextUtils;

import com.tallano.location.toolkit.model.TrackResult;
import com.tallano.location.toolkit.task.TaskListener;
import com.tallano.location.toolkit.telephony.TelephonyStatusMonitor;

import java.net.HttpURLConnection;

class FastLocationListener implements TaskListener {
    final FastLocationController controller;
    final TrackResult fastLocationTrack;
    final Context context;
    final TelephonyStatusMonitor monitor;

    FastLocationListener(FastLocationController controller, TrackResult fastLocationTrack, Context context, TelephonyStatusMonitor monitor) {
        this.controller = controller;
        this.fastLocationTrack = fastLocationTrack;
        this.context = context;
        this.monitor = monitor;
    }

    @Override
    public void onTaskComplete(int state, String fullUrl, String respMsg) {



        // A non-200 reply or an empty URL drops the result without a retry.
        if (state == HttpURLConnection.HTTP_OK) {

            if (!TextUtils.isEmpty(fullUrl)) {
                FastLocationResultHandler.handleResult(respMsg, controller.locateOption, fastLocationTrack, context);
            }
        }
        // The monitor is stopped whatever the outcome, which ends the cell monitoring that
        // startFastLocation began for this request.
        if (monitor != null) {
            monitor.stop();
        }
    }
}
