package com.talsaro.common.db.preferences;

public interface PreferenceStore {
    String getString2(String key, String defaultValue);

    PreferenceStore putString(String key, String value);
}
