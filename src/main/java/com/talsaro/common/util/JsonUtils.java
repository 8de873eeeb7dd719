package com.talsaro.common.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parsing failures never throw from here; callers test for null instead.
 */
public class JsonUtils {
    /**
     * @return the object, or null when the text is null or not a JSON object
     */
    public static JSONObject parseObject(String text) {
        if (text == null) {
            return null;
        }
        try {
            // Text that holds a JSON array rather than an object also ends in the null below.
            return new JSONObject(text);
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * @return the array, or null when the text is null or not a JSON array
     */
    public static JSONArray parseArray(String text) {
        if (text == null) {
            return null;
        }
        try {
            return new JSONArray(text);
        } catch (JSONException e) {
            return null;
        }
    }
}
