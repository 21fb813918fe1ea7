/*
 * Holds a fixed snapshot of a GSM serving cell: mcc, mnc, lac, cell id and signal strength. The
 * constructor sets them all and the getters only read them back.
 */
package com.tallano.location.toolkit.telephony;

/** The serving GSM cell. */
public class GsmNetworkInfo {
    private final int mcc;
    private final int mnc;
    private final int lac;
    private final int cellId;
    private final int signalStrength;

    /**
     * The arguments are plain ints with no range check, so swapping two of them, such as mcc and
     * mnc, goes unnoticed.
     */
    public GsmNetworkInfo(int mcc, int mnc, int lac, int cellId, int signalStrength) {
        this.mcc = mcc;
        this.mnc = mnc;
        this.lac = lac;
        this.cellId = cellId;
        this.signalStrength = signalStrength;
    }

    public int getMCC() {
        return mcc;
    }

    public int getMNC() {
        return mnc;
    }

    public int getLAC() {
        return lac;
    }

    public int getCellID() {
        return cellId;
    }

    public int getSignalStrength() {
        return signalStrength;
    }
}
