/*
 * Describes one scanned Bluetooth beacon and its JSON form.
 */
package com.tallano.location.toolkit.model;

import org.json.JSONException;
import org.json.JSONObject;

/** A Bluetooth LE beacon seen in a scan. */
public class BlueToothDevice implements MakeJSONObject {
    public String macAddress;
    public String name;
    public int rssi;
    public long timeStamp;

    @Override
    public JSONObject makeJSONObject() {
        JSONObject o = new JSONObject();
        try {
            o.putOpt("macAddress", macAddress).putOpt("name", name);
            // rssi goes out as "signalStrength" and timeStamp as "timestamp". A null address or
            // name leaves out that key.
            o.put("signalStrength", rssi).put("timestamp", timeStamp);
        } catch (JSONException ignored) {
        }
        return o;
    }
}
