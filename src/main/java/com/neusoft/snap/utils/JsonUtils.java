/*
 * Reads server JSON with defaults instead of exceptions. A shared Gson maps whole answers onto
 * bean classes, and the helpers give "", the default or an empty array when the object, the key or
 * its value is missing.
 */
package com.neusoft.snap.utils;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reading the server's JSON answers: a missing or null value gives the default.
 */
public class JsonUtils {
    private static final Gson GSON = new Gson();

    /** null when the JSON doesn't fit the type. */
    public static <T> T fromJson(String json, Class<T> type) {
        try {
            return GSON.fromJson(json, type);
        } catch (com.google.gson.JsonSyntaxException e) {
            return null;
        }
    }

    public static String getString(JSONObject json, String key) {
        // isNull is true both for a missing key and for a JSON null, so either gives an empty
        // string.
        return json == null || json.isNull(key) ? "" : json.optString(key, "");
    }

    public static String optString(JSONObject json, String key) {
        return getString(json, key);
    }

    public static int getInt(JSONObject json, String key, int defaultValue) {
        return json == null ? defaultValue : json.optInt(key, defaultValue);
    }

    public static boolean getBoolean(JSONObject json, String key, boolean defaultValue) {
        return json == null ? defaultValue : json.optBoolean(key, defaultValue);
    }

    public static JSONArray getJSONArray(JSONObject json, String key) {
        JSONArray array = json == null ? null : json.optJSONArray(key);
        // Never null: a missing key, or a value that is not an array, gives a new empty array.
        return array == null ? new JSONArray() : array;
    }
}
