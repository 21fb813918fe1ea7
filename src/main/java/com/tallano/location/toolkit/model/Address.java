/*
 * Holds the address parts of a server answer and writes them back as JSON under the same keys.
 */
package com.tallano.location.toolkit.model;

import org.json.JSONException;
import org.json.JSONObject;

/** A postal address as the positioning server names it. */
public class Address implements MakeJSONObject {
    public String province;
    public String city;
    public String district;
    public String street;

    public Address() {
    }

    public Address(JSONObject jso) {
        // optString gives "" for a missing key, so a parsed address never has null parts.
        province = jso.optString("province");
        city = jso.optString("city");
        district = jso.optString("district");
        street = jso.optString("street");
    }

    @Override
    public JSONObject makeJSONObject() {
        JSONObject o = new JSONObject();
        try {
            // putOpt skips null fields, so a default-constructed Address gives {}.
            o.putOpt("province", province).putOpt("city", city)
                    .putOpt("district", district).putOpt("street", street);
        } catch (JSONException ignored) {
        }
        return o;
    }
}
