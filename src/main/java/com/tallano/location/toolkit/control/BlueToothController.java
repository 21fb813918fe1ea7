/*
 * Drives Bluetooth LE scanning as one controller of the location toolkit, and takes part only when
 * the locate option selects INDOORS_BE mode. init creates the BlueToothManager once, and start has
 * to come after it: start registers the manager, starts the LE scan and marks the controller
 * running. stop halts the scan, and onDestroy unregisters the manager. Scan results are read
 * through the manager by getBlueToothDevices and getSmoothMap.
 */
package com.tallano.location.toolkit.control;

import android.content.Context;

import com.tallano.location.toolkit.bluetooth.BlueToothManager;
import com.tallano.location.toolkit.e.LogUtil;
import com.tallano.location.toolkit.model.BlueToothDevice;
import com.tallano.location.toolkit.model.ControlConfig;
import com.tallano.location.toolkit.model.LocateOption;
import com.tallano.location.toolkit.model.LocationMode;

import java.util.List;
import java.util.Map;

public class BlueToothController extends BaseController implements Controller {

    private LocateOption option;
    private Context context;
    private BlueToothManager blueToothManager;

    @Override
    public void beforeProcess() {

        // A null manager means init has not run, so the base scheduling is stopped instead of
        // checking Bluetooth.
        if (blueToothManager == null) {
            super.stop();
            return;
        }

        blueToothManager.blueToothUsableCheck();

    }

    public BlueToothController(Context context,  LocateOption option) {
        this.context = context;
        this.option = option;

    }

    @Override
    public void init(ControlConfig controlConfig) {
        super.init(controlConfig);
        // The null check makes repeated init calls reuse one manager, so registration and scan
        // state stay in a single instance.
        if (blueToothManager == null) {
            blueToothManager = new BlueToothManager(context);
        }
    }

    @Override
    public void start(int scanSpan, int delay, LocateOption option) {
        try {
            // The option is stored before the running check, so a repeated start on a running
            // controller still updates the mode that usingBlue reads.
            this.option = option;
            if (isRunning()) {
                return;
            }
            if (!usingBlue()) { return; }


            // A failure from registration or scan start, or a start before init, is logged and
            // leaves the controller stopped, so a later start tries again.
            try {

                blueToothManager.registerBlueTooth();
                blueToothManager.startLeScan();
            } catch (Throwable e) {
                LogUtil.e("WzException", e.toString());
                return;
            }
            super.start(scanSpan, delay, option);
            running = true;
        }catch (Exception e){
            LogUtil.e("WzException",e.toString());
        }

    }

    @Override
    public void stop() {

        // Stopping an idle controller does nothing, so stop can be called any number of times.
        if (!isRunning()) {
            return;
        }
        if (blueToothManager != null) {
            blueToothManager.stopLeScan();
        }
        super.stop();
        running = false;
    }

    @Override
    public void process() {
        if(!usingBlue()){ return; }
        if (isRunning()) { return; }
    }


    @Override
    public void onDestroy() {
        if (blueToothManager != null) {
            blueToothManager.unRegister();
        }

    }
    //获取搜索蓝牙数据
    public List<BlueToothDevice> getBlueToothDevices() {
        // Both getters return null until init has created the manager, and callers have to handle
        // that.
        if (blueToothManager != null) {
            return blueToothManager.getBlueToothDevices();
        }
        return null;

    }
    //获取平滑后的蓝牙数据
    public Map<String, BlueToothDevice> getSmoothMap() {
        if (blueToothManager != null) {
            return blueToothManager.getSmoothMap();
        }
        return null;
    }

    //判断是否使用蓝牙
    public boolean usingBlue() {
        // Any other location mode makes start and process return at once.
        return option.locationMode== LocationMode.INDOORS_BE;
    }



}
