/*
 * Records each LE scan result twice, keyed by MAC address: the latest reading goes into `devices`
 * and a smoothed one into `smoothMap`. startLeScan clears `devices` but not `smoothMap`, so
 * smoothing carries across scans while getBlueToothDevices covers only the current scan. The list
 * it returns is a copy taken at call time. registerBlueTooth makes every adapter state change run
 * blueToothUsableCheck, and the adapter is looked up again on each call.
 */
package com.tallano.location.toolkit.bluetooth;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.tallano.location.toolkit.model.BlueToothDevice;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Scans Bluetooth LE beacons: the devices of the current scan and, per address, an RSSI smoothed
 * over scans (new = 0.7 old + 0.3 reading). Scanning stops when the adapter is switched off.
 */
@SuppressLint("MissingPermission")
public class BlueToothManager {

    private final Context context;
    /**
     * Both maps are ConcurrentHashMaps, so they can be copied or iterated while scan results are
     * still being written.
     */
    private final Map<String, BlueToothDevice> devices = new ConcurrentHashMap<>();
    private final Map<String, BlueToothDevice> smoothMap = new ConcurrentHashMap<>();
    private boolean registered;

    private final ScanCallback callback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            BlueToothDevice device = new BlueToothDevice();
            device.macAddress = result.getDevice().getAddress();
            // The name can be null when the device reports none; it is stored as it is.
            device.name = result.getDevice().getName();
            device.rssi = result.getRssi();
            device.timeStamp = System.currentTimeMillis();
            devices.put(device.macAddress, device);
            BlueToothDevice smooth = smoothMap.get(device.macAddress);
            // The first sighting of an address seeds the smoothed RSSI with the raw reading
            // instead of averaging it with 0.
            if (smooth == null) {
                smooth = new BlueToothDevice();
                smooth.macAddress = device.macAddress;
                smooth.name = device.name;
                smooth.rssi = device.rssi;
                smoothMap.put(device.macAddress, smooth);
            } else {
                // For an old value of −61 and a reading of −70: −42.7 − 21 = −63.7, rounded to
                // −64.
                smooth.rssi = Math.round(0.7f * smooth.rssi + 0.3f * device.rssi);
            }
            // The smoothed entry's time is refreshed on every reading, so it records when the
            // address was last heard; entries are never removed from smoothMap here.
            smooth.timeStamp = device.timeStamp;
        }
    };

    private final BroadcastReceiver stateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The broadcast arrives on every state transition, switching on included; only an
            // adapter that is off or missing changes anything, by clearing `devices`.
            blueToothUsableCheck();
        }
    };

    public BlueToothManager(Context context) {
        this.context = context;
    }

    private BluetoothAdapter adapter() {
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        return manager == null ? null : manager.getAdapter();
    }

    /** Drops the scanned devices when the adapter is off or missing. */
    public boolean blueToothUsableCheck() {
        BluetoothAdapter adapter = adapter();
        // The adapter is null on devices without Bluetooth, which counts as unusable.
        boolean usable = adapter != null && adapter.isEnabled();
        if (!usable) {
            devices.clear();
        }
        return usable;
    }

    public void registerBlueTooth() {
        // The flag keeps a second call from registering the receiver twice and lets unRegister
        // skip a receiver that was never registered, which Android would reject with
        // IllegalArgumentException.
        if (!registered) {
            context.registerReceiver(stateReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
            registered = true;
        }
    }

    public void unRegister() {
        if (registered) {
            context.unregisterReceiver(stateReceiver);
            registered = false;
        }
    }

    public void startLeScan() {
        // `devices` is cleared even when no scanner is available, so the list is empty until a new
        // result arrives.
        devices.clear();
        BluetoothAdapter adapter = adapter();
        // getBluetoothLeScanner returns null while Bluetooth is off, so starting and stopping do
        // nothing then.
        BluetoothLeScanner scanner = adapter == null ? null : adapter.getBluetoothLeScanner();
        if (scanner != null) {
            scanner.startScan(callback);
        }
    }

    public void stopLeScan() {
        BluetoothAdapter adapter = adapter();
        BluetoothLeScanner scanner = adapter == null ? null : adapter.getBluetoothLeScanner();
        if (scanner != null) {
            // stopScan must receive the same callback instance that startScan got, which is why
            // the callback is a single field.
            scanner.stopScan(callback);
        }
    }

    public List<BlueToothDevice> getBlueToothDevices() {
        return new ArrayList<>(devices.values());
    }

    /**
     * Returns the live map, not a copy: callers see later updates, and their changes reach this
     * manager.
     */
    public Map<String, BlueToothDevice> getSmoothMap() {
        return smoothMap;
    }
}
