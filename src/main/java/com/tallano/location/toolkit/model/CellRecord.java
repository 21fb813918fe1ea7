package com.tallano.location.toolkit.model;

/** One cell as read from the telephony service. Equal when the same cell of the same network. */
public class CellRecord {
    public String radioType;
    public int signalStrength;
    public long mcc;
    public long mnc;
    public long lac;
    public long cid;

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof CellRecord)) {
            return false;
        }
        CellRecord c = (CellRecord) o;
        // signalStrength is not compared, so the same cell seen at another strength is equal.
        return mcc == c.mcc && mnc == c.mnc && lac == c.lac && cid == c.cid
                && (radioType == null ? c.radioType == null : radioType.equals(c.radioType));
    }

    @Override
    public int hashCode() {
        // Long arithmetic is cut to int; equal records still hash alike, as radioType is not part
        // of the hash.
        return (int) (mcc * 31 + mnc * 17 + lac * 7 + cid);
    }
}
