/*
 * Turns objects or JSON text into pretty-printed JSON through one shared Gson instance, returning
 * an empty string for null input or any exception.
 */
package com.bytedance.djx.utils

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonParser

object JsonFormat {
    private val gson: Gson = GsonBuilder().setPrettyPrinting().create()

    fun format(obj: Any?): String {
        obj ?: return ""
        return try {
            gson.toJson(obj)
        } catch (e: Exception) {
            ""
        }
    }

    fun format(json: String?): String {
        json ?: return ""
        return try {
            // Parsing into a tree and serializing it again re-indents the text; malformed JSON
            // throws and yields the empty string.
            gson.toJson(JsonParser().parse(json))
        } catch (e: Exception) {
            ""
        }
    }
}
