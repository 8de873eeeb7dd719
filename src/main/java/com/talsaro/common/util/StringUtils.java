/*
 * Joins the parts' string forms in order; a null part appends "null".
 */
package com.talsaro.common.util;

public class StringUtils {
    public static String concat(Object... parts) {
        StringBuilder builder = new StringBuilder();
        for (Object part : parts) {
            builder.append(part);
        }
        return builder.toString();
    }
}
