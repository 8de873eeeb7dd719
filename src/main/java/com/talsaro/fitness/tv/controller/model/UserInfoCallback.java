/*
 * Handles the user info reply by caching it and saving it to prefs on success.
 */
package com.talsaro.fitness.tv.controller.model;

import android.content.SharedPreferences;

import com.talsaro.common.net.HttpCallback;
import com.talsaro.common.net.HttpResponse;
import com.talsaro.fitness.tv.controller.utils.UserPrefs;

import org.json.JSONObject;

class UserInfoCallback implements HttpCallback{
    final UserInfoListener listener;
    final UserInfo info;

    UserInfoCallback(UserInfo userInfo, UserInfoListener l){
        info = userInfo;
        listener = l;
    }

    @Override
    public void onResponse(HttpResponse response) {
        if(response.isSuccess()){
            JSONObject json = response.getJson();
            info.cached = new UserInfo(json);
            SharedPreferences prefs = UserPrefs.getUserPrefs();
            // Stores the raw JSON under the key the no-argument UserInfo constructor reads; apply
            // writes in the background.
            prefs.edit().putString(info.keyName, json.toString()).apply();
        }
        // The listener is optional; on failure it gets the previous cached info.
        if(listener != null){
            listener.onLoaded(response, info.cached);
        }
    }
}
