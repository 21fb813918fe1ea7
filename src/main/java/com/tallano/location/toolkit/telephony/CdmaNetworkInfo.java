/*
 * Holds a fixed snapshot of a CDMA serving cell: its sid, nid, cell id and signal strength. The
 * constructor sets them and the getters only read them back.
 */
package com.tallano.location.toolkit.telephony;

/** The serving CDMA base station: system, network and base station ids. */
public class CdmaNetworkInfo {
    private final int sid;
    private final int nid;
    private final int cellId;
    private final int signalStrength;

    public CdmaNetworkInfo(int sid, int nid, int cellId, int signalStrength) {
        this.sid = sid;
        this.nid = nid;
        this.cellId = cellId;
        this.signalStrength = signalStrength;
    }

    public int getSID() {
        return sid;
    }

    public int getNID() {
        return nid;
    }

    /**
     * cellId holds the base station id named in the class comment.
     */
    public int getCellID() {
        return cellId;
    }

    public int getSignalStrength() {
        return signalStrength;
    }
}
