/*
 * Static helpers that read values out of org.json objects and arrays, with a fixed fallback when a
 * key or slot is missing.
 */
package com.mellavo.eesyscanner.util;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GSJsonParser {

    private static final String TAG = GSJsonParser.class.getSimpleName();
    /**
     * Nested value objects keep their payload under this key, so {"name":{"$t":" Ann "}} gives
     * "Ann" from toString.
     */
    private static final String VALUE_TAG = "$t";

    public static long getLongFromArray(JSONArray array, int index) throws JSONException {
        // A JSON null slot gives -1; otherwise the slot must be an object with a "v" member.
        return array.isNull(index) ? -1 : array.getJSONObject(index).getLong("v");
    }

    public static String getStringFromArray(JSONArray array, int index) throws JSONException {
        return array.isNull(index) ? "" : array.getJSONObject(index).getString("v");
    }

    public static JSONArray toJsonArray(JSONObject jsonObject,
                                        String key) throws JSONException {
        return jsonObject.getJSONArray(key);
    }

    public static String toString(JSONObject jsonObject,
                                  String key) throws JSONException {
        if (!jsonObject.has(key)) {
            return null;
        }
        // A missing key gives null, but a present object without "$t" gives an empty string.
        return jsonObject.getJSONObject(key).optString(VALUE_TAG).trim();
    }

    public static boolean toBoolean(JSONObject jsonObject,
                                    String key) throws JSONException {
        if (!jsonObject.has(key)) {
            return false;
        }
        String boolString = jsonObject.getJSONObject(key).optString(VALUE_TAG).trim();
        // Case is ignored after trimming, so " TRUE " gives true; any other text, or a missing
        // key, gives false.
        return !TextUtils.isEmpty(boolString) && boolString.equalsIgnoreCase("true");
    }

    public static long toLong(JSONObject jsonObject,
                              String key) throws JSONException {
        if (!jsonObject.has(key)) {
            // The default differs between helpers: toLong gives 0 for a missing key, toInt gives
            // -1.
            return 0;
        }
        return jsonObject.getJSONObject(key).optLong(VALUE_TAG);
    }

    public static int toInt(JSONObject jsonObject,
                            String key) throws JSONException {
        if (!jsonObject.has(key)) {
            return -1;
        }
        return jsonObject.getJSONObject(key).optInt(VALUE_TAG);
    }
}
