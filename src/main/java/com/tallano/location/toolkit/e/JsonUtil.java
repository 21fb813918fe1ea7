/*
 * Turns MakeJSONObject models into org.json values, with null marking absent data.
 */
package com.tallano.location.toolkit.e;

import com.tallano.location.toolkit.model.MakeJSONObject;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

public final class JsonUtil {
    private JsonUtil() {
    }

    public static JSONObject getJSONObjectFromMakeJSONObjectOrNull(MakeJSONObject o) {
        return o == null ? null : o.makeJSONObject();
    }

    /** null for a null or empty list. */
    public static JSONArray getJSONArrayFromMakeJSONObjectOrNull(List<? extends MakeJSONObject> list) {
        if (list == null || list.isEmpty()) {
            return null;
        }
        JSONArray array = new JSONArray();
        // Each element's own makeJSONObject gives its entry, and entries keep the list's order.
        for (MakeJSONObject o : list) {
            array.put(o.makeJSONObject());
        }
        return array;
    }
}
