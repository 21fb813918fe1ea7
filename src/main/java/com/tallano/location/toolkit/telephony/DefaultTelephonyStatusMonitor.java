/*
 * Tracks the device's current cell through TelephonyManager for TelephonyStatusMonitor users such
 * as CellInfoConverter. Construction registers a PalPhoneStateListener for signal-strength and
 * service-state callbacks. Each signal callback, throttled to one per second, refreshes the cached
 * cell location and identifiers and stores a dBm value. getGsmNetwork and getCdmaNetwork read
 * those cached fields, first refreshing them once they are at least 15 seconds old. getAllCellInfo
 * and getRegisteredCellInfo instead query the platform cell list directly, and stop unregisters
 * the listener while startListen registers it again.
 */
package com.tallano.location.toolkit.telephony;

import android.content.Context;
import android.os.Build;
import android.telephony.CellInfo;
import android.telephony.CellLocation;
import android.telephony.NeighboringCellInfo;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.util.Log;

import com.tallano.location.toolkit.e.LogUtil;

import java.util.LinkedList;
import java.util.List;

public class DefaultTelephonyStatusMonitor implements TelephonyStatusMonitor {

    private List<NeighboringCellInfo> neighboringCells = new LinkedList<NeighboringCellInfo>();
    private TelephonyManager telephonyManager = null;
    /**
     * The last location fetched from TelephonyManager. getNetworkType decides GSM versus CDMA from
     * its class, and refreshCellState replaces it.
     */
    private CellLocation cellLocation = null;
    /**
     * CDMA identifiers cached by refreshCellState, with -1 marking a missing location. When all
     * three are 0, getCdmaNetwork returns null.
     */
    private int cdmaBaseStationId = 0;
    private int cdmaSystemId = 0;
    private int cdmaNetworkId = 0;
    /**
     * GSM identifiers cached by refreshCellState, with -1 marking a missing location. When all
     * four are 0, getGsmNetwork returns null.
     */
    private int gsmCellId = 0;
    private int gsmLac = 0;
    private int gsmMcc = 0;
    private int gsmMnc = 0;
    private int cdmaBaseStationLongitude = 0;
    private int cdmaBaseStationLatitude = 0;
    /**
     * Latest signal in dBm, set by the listener, or -1 when the listener could not tell; it stays
     * 0 until the first callback.
     */
    private int cellSignalStrength = 0;
    /**
     * Time of the last refreshCellState. Because it starts at 0, the first getGsmNetwork or
     * getCdmaNetwork call always refreshes.
     */
    private long lastUpdateTime = 0;

    private static DefaultTelephonyStatusMonitor instance = null;

    private PalPhoneStateListener phoneStateListener = new PalPhoneStateListener(this);

    private boolean emulator = false;
    /**
     * Backs the one-second throttle in onSignalStrengthsChanged.
     */
    private long lastSignalUpdateTime = 0;
    private boolean serviceInService = false;

    /**
     * Flags emulator builds by Build.PRODUCT and initializes against the application context
     * rather than the caller's context. Any exception is swallowed, which can leave
     * telephonyManager null.
     */
    public DefaultTelephonyStatusMonitor(Context context) {
        try {
            if ("google_sdk".equals(Build.PRODUCT) || "sdk".equals(Build.PRODUCT)) {
                emulator = true;
            }
            initialize(context.getApplicationContext());
        } catch (Exception e) {
            // do nothing
        }
    }

    /**
     * Does its work only while telephonyManager is null. It caches an initial cell location,
     * guarding a lookup that can throw, for instance without location permission, and then starts
     * listening.
     */
    private void initialize(Context context) {
        if (telephonyManager == null) {
            telephonyManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            try {
                cellLocation = telephonyManager.getCellLocation();
            } catch (Exception e) {
                // do nothing
            }

            registerTelePhone();
        }

    }

    public void registerTelePhone() {
        if (telephonyManager != null && phoneStateListener != null) {
            telephonyManager.listen(phoneStateListener,
                    PhoneStateListener.LISTEN_SIGNAL_STRENGTHS
                            | PhoneStateListener.LISTEN_SERVICE_STATE);
        }
    }

    /**
     * Lazily creates one shared monitor, synchronized so that concurrent first calls don't build
     * two; the public constructor can still create other instances.
     */
    public static synchronized DefaultTelephonyStatusMonitor getInstance(Context context) {
        if (instance == null) {
            instance = new DefaultTelephonyStatusMonitor(context);
        }
        return instance;
    }

    public int getSignalStrength() {
        return cellSignalStrength;
    }

    /**
     * Returns 1 for GSM, 2 for CDMA and 0 when the type cannot be determined.
     */
    @Override
    public int getNetworkType() {
        // An emulator always reports CDMA, which pairs with the fixed CDMA info that
        // getCdmaNetwork returns there.
        if (emulator) {
            return 2;
        }
        if (telephonyManager != null) {
            // Uses the cached location and fetches a fresh one only when none is cached, so the
            // type stays as first seen until refreshCellState replaces the cache.
            CellLocation cellLocation = this.cellLocation;
            if (cellLocation == null) {
                try {
                    cellLocation = telephonyManager.getCellLocation();
                } catch (Exception e) {
                    // do nothing
                }
            }

            if (cellLocation != null) {
                if (GsmCellLocation.class.isInstance(cellLocation))
                    return 1;
                if (CdmaCellLocation.class.isInstance(cellLocation))
                    return 2;
            }
        }
        return 0;
    }

    @Override
    public CdmaNetworkInfo getCdmaNetwork() {
        if (emulator) {
            // Fixed values are returned on an emulator, where no real cell exists.
            return new CdmaNetworkInfo(2, 55, 5777, -87);
        }
        int type = getNetworkType();
        if (type == 2) {
            // Refreshes at most once every 15 seconds; for example, with lastUpdateTime 0 the very
            // first call always refreshes.
            if (System.currentTimeMillis() - lastUpdateTime >= 15000) {
                refreshCellState();
            }
            // Returns null only when all three ids are 0. The -1 values set for a missing location
            // are nonzero, so they come back inside a CdmaNetworkInfo.
            if (cdmaSystemId != 0 || cdmaNetworkId != 0 || cdmaBaseStationId != 0) {
                cellSignalStrength = getCellTowerSignalStrength();
                return new CdmaNetworkInfo(cdmaSystemId, cdmaNetworkId, cdmaBaseStationId,
                        cellSignalStrength);
            } else
                return null;
        }
        return null;
    }

    @Override
    public GsmNetworkInfo getGsmNetwork() {
        int type = getNetworkType();
        if (type == 1) {
            if (System.currentTimeMillis() - lastUpdateTime >= 15000) {
                refreshCellState();
            }
            if (gsmMcc != 0 || gsmMnc != 0 || gsmLac != 0 || gsmCellId != 0) {
                cellSignalStrength = getCellTowerSignalStrength();
                return new GsmNetworkInfo(gsmMcc, gsmMnc, gsmLac, gsmCellId, cellSignalStrength);
            } else
                return null;
        }
        return null;
    }

    /**
     * Re-reads the cell location into the cache first, because getNetworkType below classifies
     * from that cache. It then copies the matching identifiers into the GSM or CDMA fields and
     * stamps lastUpdateTime; nothing happens on an emulator or without a TelephonyManager.
     */
    private void refreshCellState() {
        if (telephonyManager != null && !emulator) {
            CellLocation cellLocation = this.cellLocation;
            try {
                cellLocation = this.cellLocation = telephonyManager.getCellLocation();
            } catch (Exception e) {
                // do nothing
            }

            int type = getNetworkType();
            if (type == 1) {
                GsmCellLocation gsmCellLocation = null;
                try {
                    gsmCellLocation = (GsmCellLocation) cellLocation;
                } catch (Exception e) {
                    // do nothing
                }

                if (gsmCellLocation != null) {
                    gsmCellId = gsmCellLocation.getCid();
                    gsmLac = gsmCellLocation.getLac();
                    // The operator string holds the MCC followed by the MNC as digits; for
                    // example, "12345" parses to mcc 123 and mnc 45. A non-numeric string keeps
                    // the previous mcc and mnc.
                    String operator = telephonyManager.getNetworkOperator();
                    if (operator != null && operator.length() > 0) {
                        try {
                            gsmMcc = Integer.parseInt(operator.substring(0, 3));
                            gsmMnc = Integer.parseInt(operator.substring(3));
                        } catch (NumberFormatException e) {
                        }
                    }
                } else {
                    // Without a location, -1 marks every GSM field, and these values pass
                    // getGsmNetwork's nonzero check.
                    gsmCellId = -1;
                    gsmLac = -1;
                    gsmMcc = -1;
                    gsmMnc = -1;
                }
            } else if (type == 2) {
                // The cast holds, because type 2 comes only from a CdmaCellLocation, and a null
                // location falls through to the else branch.
                CdmaCellLocation cdmaCellLocation = (CdmaCellLocation) cellLocation;
                if (cdmaCellLocation != null) {
                    cdmaBaseStationId = cdmaCellLocation.getBaseStationId();
                    cdmaSystemId = cdmaCellLocation.getSystemId();
                    cdmaNetworkId = cdmaCellLocation.getNetworkId();
                    cdmaBaseStationLatitude = cdmaCellLocation.getBaseStationLatitude();
                    cdmaBaseStationLongitude = cdmaCellLocation.getBaseStationLongitude();
                } else {
                    cdmaBaseStationId = -1;
                    cdmaSystemId = -1;
                    cdmaNetworkId = -1;
                }
            }
            // The timestamp is updated even when the lookups failed, so the next refresh again
            // waits 15 seconds.
            lastUpdateTime = System.currentTimeMillis();
        }
    }

    @Override
    public synchronized void stop() {
        // Unregisters with LISTEN_NONE. The listener keeps its outer reference, so startListen can
        // register it again.
        if (telephonyManager != null) {
            if (phoneStateListener != null) {
                telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
            }
        }
    }

    @Override
    public int getCellTowerSignalStrength() {
        return cellSignalStrength;
    }

    @Override
    public void startListen() {
        registerTelePhone();
    }

    /**
     * A static nested class holding an explicit outer reference; destroy clears that reference,
     * and later signal callbacks then return early.
     */
    static class PalPhoneStateListener extends PhoneStateListener {

        DefaultTelephonyStatusMonitor outer;

        public PalPhoneStateListener(DefaultTelephonyStatusMonitor outer) {
            this.outer = outer;
        }

        @Override
        public void onSignalStrengthsChanged(SignalStrength signalStrength) {
            // Locks on the listener itself, which serializes overlapping signal callbacks but not
            // the monitor's own getters.
            synchronized (this) {
                if (this.outer == null) {
                    return;
                }
                try {
                    long currentTimeMillis = System.currentTimeMillis();
                    // handle at most one update per second
                    if (currentTimeMillis - outer.lastSignalUpdateTime > 1000) {
                        outer.lastSignalUpdateTime = currentTimeMillis;
                        // The cell cache is refreshed before classifying, so getNetworkType below
                        // reflects the current location.
                        outer.refreshCellState();
                        super.onSignalStrengthsChanged(signalStrength);
                        if (outer.getNetworkType() == 2) {
                            outer.cellSignalStrength = signalStrength.getCdmaDbm();
                        } else if (outer.getNetworkType() == 1) {
                            int asu = signalStrength.getGsmSignalStrength();
                            // GSM ASU converts to dBm: 99 means unknown and maps to -1, while for
                            // example asu 20 gives -113 + 40 = -73 dBm.
                            outer.cellSignalStrength = asu == 99 ? -1 : -113 + 2 * asu;
                        } else {
                            outer.cellSignalStrength = -1;
                        }
                    }
                } catch (Exception e) {
                    // do nothing
                }
            }
        }

        @Override
        public void onServiceStateChanged(ServiceState serviceState) {
            outer.serviceInService = serviceState.getState() == ServiceState.STATE_IN_SERVICE;
        }

        public void destroy() {
            outer = null;
        }
    }

    @Override
    public void clearState() {
    }

    @Override
    public String getDeviceID() {
        // Returns the empty string when the call throws, including when telephonyManager is null;
        // a null result from the platform is passed through unchanged.
        String deviceID = "";
        try {
            deviceID = telephonyManager.getDeviceId();
        } catch (Exception e) {
            // do nothing
        }
        return deviceID;
    }

    @Override
    public String getDeviceNumber() {
        // Follows the same fallback as getDeviceID: the empty string on any exception.
        String deviceNumber = "";
        try {
            deviceNumber = telephonyManager.getLine1Number();
        } catch (Exception e) {
            // do nothing
        }
        return deviceNumber;
    }

    @Override
    public boolean isNetworkLocationAllowed() {
        return true;
    }

    @Override
    public boolean isOnCall() {
        // Ringing and off-hook both count as being on a call.
        return telephonyManager.getCallState() != TelephonyManager.CALL_STATE_IDLE;
    }

    @Override
    public CellInfo getRegisteredCellInfo(Context context) {
        // Initializes lazily if the constructor failed, then returns the first cell the platform
        // marks as registered, or null when there is none or the query throws.
        CellInfo mCellInfo = null;
        List<CellInfo> cellInfoList = null;
        try {
            if (telephonyManager == null) {
                initialize(context.getApplicationContext());
            }
            cellInfoList = telephonyManager.getAllCellInfo();
        } catch (Exception e) {

        }
        if (cellInfoList != null) {
            for (CellInfo item : cellInfoList) {
                if (item.isRegistered()) {
                    mCellInfo = item;
                    break;
                }
            }
        }
        return mCellInfo;
    }

    /**
     * Returns all known cells with the registered cell moved to the front.
     */
    @Override
    public List<CellInfo> getAllCellInfo(Context context) {
        // Failures are logged and give null. Only the first registered cell moves; for example,
        // [A, B(registered), C] becomes [B, A, C]. The list from TelephonyManager is reordered in
        // place and returned.
        CellInfo mCellInfo = null;
        List<CellInfo> cellInfoList = null;
        try {
            if (telephonyManager == null) {
                initialize(context.getApplicationContext());
            }
            cellInfoList = telephonyManager.getAllCellInfo();
        } catch (Exception e) {
            LogUtil.e("WzException", Log.getStackTraceString(e));
        }
        if (cellInfoList != null) {
            for (CellInfo item : cellInfoList) {
                if (item.isRegistered()) {
                    mCellInfo = item;
                    break;
                }
            }
            if (mCellInfo != null) {
                // Removing before inserting at index 0 keeps the registered cell from appearing
                // twice.
                cellInfoList.remove(mCellInfo);
                cellInfoList.add(0, mCellInfo);
            }
            return cellInfoList;
        }
        return cellInfoList;
    }
}
