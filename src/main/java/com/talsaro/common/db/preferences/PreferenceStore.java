/*
 * Minimal string key-value store; putString returns the store so calls can be chained.
 */
package com.talsaro.common.db.preferences;

public interface PreferenceStore {
    String getString(String key, String defaultValue);

    PreferenceStore putString(String key, String value);
}
