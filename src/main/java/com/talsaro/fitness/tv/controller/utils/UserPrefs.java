/*
 * Gives each logged-in user a separate default SharedPreferences file, keyed by the uid.
 */
package com.talsaro.fitness.tv.controller.utils;

import android.content.SharedPreferences;

import com.talsaro.common.app.AppContext;
import com.talsaro.fitness.tv.controller.AppState;

public class UserPrefs {
    /**
     * 获取当前登录用户的默认SharedPreferences
     */
    public static SharedPreferences getUserPrefs() {
        // The file name is the uid plus "_default"; for example, uid 42 gives "42_default".
        return AppContext.getPreferences(Long.toString(AppState.getUid()) + "_default");
    }

}
