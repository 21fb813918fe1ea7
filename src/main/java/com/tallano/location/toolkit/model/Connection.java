/*
 * Writes the connection type and MAC address as JSON.
 */
package com.tallano.location.toolkit.model;

import org.json.JSONException;
import org.json.JSONObject;

/** The phone's network connection when the report was made. */
public class Connection implements MakeJSONObject {
    public String type;
    public String macAddress;

    @Override
    public JSONObject makeJSONObject() {
        JSONObject o = new JSONObject();
        try {
            // A field left null is left out of the object.
            o.putOpt("type", type).putOpt("macAddress", macAddress);
        } catch (JSONException ignored) {
        }
        return o;
    }
}
