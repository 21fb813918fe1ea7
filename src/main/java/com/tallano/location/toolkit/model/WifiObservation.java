/*
 * Writes one observed access point in the report's JSON shape, renaming freq to "frequency",
 * timeStamp to "timestamp" and isConnected to "connected".
 */
package com.tallano.location.toolkit.model;

import org.json.JSONException;
import org.json.JSONObject;

/** An access point in a report. */
public class WifiObservation implements MakeJSONObject {
    public String macAddress;
    public String ssid;
    public int signalStrength;
    public int freq;
    public long timeStamp;
    public boolean isConnected;

    @Override
    public JSONObject makeJSONObject() {
        JSONObject o = new JSONObject();
        try {
            // macAddress and ssid are left out when null, while the numeric and boolean fields
            // below are always written, zero and false included.
            o.putOpt("macAddress", macAddress).putOpt("ssid", ssid);
            o.put("signalStrength", signalStrength).put("frequency", freq)
                    .put("timestamp", timeStamp).put("connected", isConnected);
        } catch (JSONException ignored) {
        }
        return o;
    }
}
