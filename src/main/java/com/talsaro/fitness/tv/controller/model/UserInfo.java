/*
 * Holds a user's nick and avatar URL, either restored from the JSON string saved in user prefs or
 * parsed from a server reply. fetch posts the current user id, and the callback puts the fresh
 * info in cached and saves its JSON so the next no-argument constructor starts from it.
 */
package com.talsaro.fitness.tv.controller.model;

import android.content.SharedPreferences;

import com.talsaro.common.net.RequestParams;
import com.talsaro.common.util.JsonUtils;
import com.talsaro.fitness.tv.controller.AppState;
import com.talsaro.fitness.tv.controller.net.ApiConfig;
import com.talsaro.fitness.tv.controller.net.ApiParams;
import com.talsaro.fitness.tv.controller.utils.UserPrefs;

import okhttp3.Call;

import org.json.JSONObject;

public class UserInfo{
    /**
     * Built once when the class loads, so a later change to the base URL is not seen here.
     */
    public static final String URL = ApiConfig.getBaseUrl() + "get_user_info_4tv";
    static final String keyName = "user_info";

    public String nick;
    public String avatarUrl;

    public UserInfo cached;

    public UserInfo(){
        SharedPreferences prefs = UserPrefs.getUserPrefs();
        String infoJson = prefs.getString(keyName, null);
        if(infoJson != null){
            JSONObject json = JsonUtils.parseObject(infoJson);
            parse(json);
        }
    }

    public UserInfo(JSONObject json){
        parse(json);
    }

    private void parse(JSONObject json){
        nick = json.optString("nick");
        avatarUrl = json.optString("avatar_url");
    }

    public Call fetch(UserInfoListener listener){
        RequestParams params = new RequestParams();
        params.put("user_id", AppState.getUid());
        return ApiParams.getInstance().post(URL, params, new UserInfoCallback(this, listener));
    }
}
