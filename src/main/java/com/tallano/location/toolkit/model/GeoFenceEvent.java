/*
 * Builds a fence event from the online detect answer, tagged with its source.
 */
package com.tallano.location.toolkit.model;

import org.json.JSONObject;

/** A fence event; the online detect service answers {"type":"ENTER","fence":{"id":..,"name":..}}. */
public class GeoFenceEvent {
    public GeoFence fence;
    public GeoFenceEventType type;
    public GeoFenceTag tag;

    public GeoFenceEvent() {
    }

    public GeoFenceEvent(JSONObject jso, GeoFenceTag tag) {
        this.tag = tag;
        // With no JSON, only the tag is set. A missing or unknown "type" (valueOf("") throws) also
        // leaves type and fence null; the text must match ENTER, STAY or OUT exactly.
        if (jso == null) {
            return;
        }
        try {
            type = GeoFenceEventType.valueOf(jso.optString("type"));
        } catch (IllegalArgumentException e) {
            return;
        }
        JSONObject f = jso.optJSONObject("fence");
        if (f != null) {
            fence = new GeoFence();
            fence.id = f.optString("id");
            fence.name = f.optString("name");
        }
    }
}
