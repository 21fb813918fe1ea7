/*
 * Declares what the SDK asks of a telephony watcher: the serving CDMA or GSM cell, the signal
 * strength, device identity, call and permission state, and the registered cell or every visible
 * cell. startListen, stop and clearState manage its listening.
 */
package com.tallano.location.toolkit.telephony;

import android.content.Context;
import android.telephony.CellInfo;

import java.util.List;

/** Watches the phone's cells and signal. */
public interface TelephonyStatusMonitor {
    int getNetworkType();

    CdmaNetworkInfo getCdmaNetwork();

    GsmNetworkInfo getGsmNetwork();

    void stop();

    int getCellTowerSignalStrength();

    void startListen();

    void clearState();

    String getDeviceID();

    String getDeviceNumber();

    boolean isNetworkLocationAllowed();

    boolean isOnCall();

    CellInfo getRegisteredCellInfo(Context context);

    List<CellInfo> getAllCellInfo(Context context);
}
