package com.tallano.location.toolkit.model;

import org.json.JSONObject;

/** A part of a report that writes itself as JSON. */
public interface MakeJSONObject {
    /**
     * Returns this part as JSON, for nesting inside the parent report's object.
     */
    JSONObject makeJSONObject();
}
