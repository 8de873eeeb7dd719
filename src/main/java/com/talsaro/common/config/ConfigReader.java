/*
 * Read-only lookup of string settings by key, with a caller-supplied fallback value.
 */
package com.talsaro.common.config;

public interface ConfigReader {
    public String getString(String key, String defaultVal);
}
