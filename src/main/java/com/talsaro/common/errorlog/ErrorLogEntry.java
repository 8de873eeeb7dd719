/*
 * Captures one error record as JSON: the time it was built, the short class and method name of the
 * code that logged it, and a detail object filled from alternating key and value arguments.
 * Everything is computed in the constructor, so getJson and getTime only return what was captured
 * then.
 */
package com.talsaro.common.errorlog;

import com.talsaro.common.util.StringUtils;
import com.talsaro.common.util.TimeUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ErrorLogEntry {
    private JSONObject json;
    private long time;

    /**
     * Example: args ("code", 5, "msg") puts code=5 in detail, and the trailing "msg" has no value,
     * so it is dropped. Keys are converted with toString. A JSONException on one pair, such as a
     * non-finite double, skips only that pair.
     */
    ErrorLogEntry(Object... args) {
        // Must be set before buildInfo, which records time.
        time = TimeUtils.nowMillis();
        json = buildInfo();
        JSONObject detail = new JSONObject();
        String key;
        Object value;
        for (int i = 0; i + 1 < args.length; i += 2) {
            key = args[i].toString();
            value = args[i + 1];
            try {
                detail.put(key, value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        try {
            json.put("detail", detail);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private JSONObject buildInfo() {
        JSONObject data = new JSONObject();
        try {
            data.put("class", callerName());
            data.put("time", time);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    // 栈中第 4 层为调用 ErrorLogger.log 的方法
    private String callerName() {
        StackTraceElement[] elements = new Exception().getStackTrace();
        StackTraceElement element;
        String clazz;
        int dotPos;
        // Frames 0 to 3 are this method, buildInfo, the constructor and the code that created the
        // entry. Example: class com.a.Foo and method bar give Foo.bar. With fewer than five frames
        // the name is empty.
        if (elements != null && elements.length > 4) {
            element = elements[4];
            clazz = element.getClassName();
            dotPos = clazz.lastIndexOf('.');
            if (dotPos > 0) {
                clazz = clazz.substring(dotPos + 1);
            }
            return StringUtils.concat(clazz, '.', element.getMethodName());
        }
        return "";
    }

    public JSONObject getJson() {
        return json;
    }

    public long getTime() {
        return time;
    }
}
