/*
 * Keeps settings in one JSON object, answers string lookups from it, and overlays keys from
 * another JSON object onto it.
 */
package com.talsaro.common.config;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

class JsonConfigStore implements ConfigReader {
    protected JSONObject data;

    public JsonConfigStore(JSONObject data) {
        this.data = data;
    }

    @Override
    public String getString(String key, String defaultVal) {
        // A missing key yields defaultVal.
        return data.optString(key, defaultVal);
    }

    /**
     * Returns the held object itself, so later merges show through it.
     */
    public JSONObject getData() {
        return data;
    }

    public void merge(JSONObject from) {
        Iterator<String> keyIt = from.keys();
        while (keyIt.hasNext()) {
            String key = keyIt.next();
            try {
                // Existing keys are overwritten; a failing key is printed and the loop continues
                // with the rest.
                data.putOpt(key, from.opt(key));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

}
