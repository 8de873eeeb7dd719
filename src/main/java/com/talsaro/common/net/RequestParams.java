/*
 * Request parameter map whose stored values are always strings, because every put goes through
 * String.valueOf.
 */
package com.talsaro.common.net;

import java.util.HashMap;

public class RequestParams extends HashMap {

    /**
     * Takes alternating key and value arguments, and keys must be Strings. A trailing unpaired key
     * is dropped, so ("a", 1, "b") stores only a mapped to "1".
     */
    public RequestParams(Object... args) {
        int max = args.length;
        for (int i = 0; i + 1 < max; i += 2) {
            put((String) args[i], String.valueOf(args[i + 1]));
        }
    }

    // values are sent and signed as strings
    @Override
    public Object put(Object key, Object value) {
        return super.put(key, String.valueOf(value));
    }

    public RequestParams putInt(String key, int value) {
        put(key, Integer.toString(value));
        return this;
    }

    public RequestParams putLong(String key, long value) {
        put(key, Long.toString(value));
        return this;
    }
}
