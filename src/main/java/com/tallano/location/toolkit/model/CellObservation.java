/*
 * Writes one observed cell as JSON for a report.
 */
package com.tallano.location.toolkit.model;

import org.json.JSONException;
import org.json.JSONObject;

/** A cell in a report. */
public class CellObservation implements MakeJSONObject {
    public String radioType;
    public long mcc;
    public long mnc;
    public long lac;
    public long cid;
    public int signalStrength;
    public long timeStamp;
    public boolean connected;

    @Override
    public JSONObject makeJSONObject() {
        JSONObject o = new JSONObject();
        try {
            o.putOpt("radioType", radioType);
            // cid is written as "cellId". Numeric fields are always written, so unset ones appear
            // as 0; only a null radioType drops its key.
            o.put("mcc", mcc).put("mnc", mnc).put("lac", lac).put("cellId", cid);
            o.put("signalStrength", signalStrength).put("timestamp", timeStamp).put("connected", connected);
        } catch (JSONException ignored) {
        }
        return o;
    }
}
