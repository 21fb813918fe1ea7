/*
 * Shared Gson helpers that turn objects into JSON text and back.
 */
package com.elmemex.base.util;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

public final class GsonUtils {
    private static final Gson GSON = new Gson();

    private GsonUtils() {
    }

    public static String GsonString(Object object) {
        return GSON.toJson(object);
    }

    /** Null for missing or unparseable text. */
    public static <T> T parseObject(String json, Class<T> cls) {
        // Null text and malformed JSON both give null, so callers get null rather than an
        // exception.
        if (json == null) return null;
        try {
            return GSON.fromJson(json, cls);
        } catch (JsonParseException e) {
            return null;
        }
    }
}
