/*
 * Fetches configuration from a server and keeps a merged copy in multi-process preferences. init
 * must run first to set appId and the base parameters; refresh then posts them with the last
 * stored update timestamp and an optional uid. onResponse merges any returned configs into the
 * store, saves the new timestamp and tells the listener. getConfigs builds the store lazily from
 * the cached JSON, so reads work before any refresh succeeds. The in-flight call acts as a guard,
 * so only one request runs at a time.
 */
package com.talsaro.common.config;

import android.content.SharedPreferences;
import android.util.Log;

import com.talsaro.common.db.preferences.MultiProcessPreferences;
import com.talsaro.common.net.HttpCallback;
import com.talsaro.common.net.HttpClient;
import com.talsaro.common.net.HttpResponse;
import com.talsaro.common.net.RequestParams;
import com.talsaro.common.app.AppContext;
import com.talsaro.common.util.Assertions;
import com.talsaro.common.util.JsonUtils;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 在线配置:从服务器拉取配置,合并后缓存到多进程偏好设置中
 */
public class OnlineConfig implements HttpCallback {
    private final String TAG = "OnlineConfig";
    private long uid;
    private String appId;
    private Call call;
    private RequestParams params;
    /**
     * Local preferences key for the server's update_ts, which is sent back as update_ts on the
     * next refresh; it reads as 0 until a first successful response.
     */
    private final String updateTsKey = "yd_common_online_update_ts";
    private OnlineConfigListener listener;
    private JsonConfigStore configStore;

    /**
     * Calls getConfigs first so configStore is loaded from the cache before merging; without it
     * the merge would run on a null store. The whole merged object is written back, not just the
     * new keys.
     */
    private void saveConfigs(JSONObject data) {
        getConfigs();
        configStore.merge(data);
        MultiProcessPreferences.getInstance().putString("online_config_key", configStore.getData().toString());
    }

    public void refresh() {
        // A non-null call means a request is in flight, so repeated calls do nothing until
        // onResponse clears it.
        if (call == null) {
            if (appId == null) {
                Assertions.assertTrue(false);
                Log.e(TAG,"need init before refresh online config");
                return;
            }
            if (!AppContext.isMainProcess()) {
                Assertions.assertTrue(false);
                Log.e(TAG,"need refresh in main process");
                return;
            }
            // Copies the base parameters into a fresh object so update_ts and uid are not added to
            // the ones passed to init.
            RequestParams params = new RequestParams();
            params.putAll(this.params);
            SharedPreferences prefs = AppContext.getPreferences();
            params.putLong("update_ts", prefs.getLong(updateTsKey, 0));
            // uid is sent only when positive; the default 0 leaves it out.
            if (uid > 0) {
                params.putLong("uid", uid);
            }
            call = HttpClient.getInstance().post(appId, params, OnlineConfig.this);
        }
    }

    public void setListener(OnlineConfigListener listener) {
        this.listener = listener;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }


    @Override
    public void onResponse(HttpResponse res) {
        // Cleared first so refresh can start a new request, whether or not this response
        // succeeded.
        call = null;
        boolean changed = false;
        if (res.isSuccess()) {
            JSONObject cfg = res.getJson().optJSONObject("configs");
            // A missing or empty configs object leaves the cache untouched and changed false.
            if (cfg != null && cfg.length() > 0) {
                changed = true;
                saveConfigs(cfg);
            }
            // Saved on every successful response; a response without update_ts stores 0, so the
            // next refresh sends 0.
            long updateTs = res.getJson().optLong("update_ts", 0);
            SharedPreferences prefs = AppContext.getPreferences();
            prefs.edit().putLong(updateTsKey, updateTs).apply();
        }
        // The listener is told about failed responses too, always with changed false.
        if (listener != null) {
            listener.onConfigRefreshed(this, res, changed);
        }
    }

    //必须调用
    public void init(String appId, RequestParams params){
        this.appId = appId;
        this.params = params;
        // Only checks for app_id; appId and params are stored even when it is missing.
        if (!params.containsKey("app_id")) {
            Assertions.assertTrue(false);
        }
    }



    /**
     * Once built, the same store is returned on every call; when the cache yields no object, the
     * store starts from an empty one.
     */
    public ConfigReader getConfigs() {
        if (configStore == null) {
            String configCache = MultiProcessPreferences.getInstance().getString("online_config_key", null);
            JSONObject config = JsonUtils.parseObject(configCache);
            if (config == null) {
                config = new JSONObject();
            }
            configStore = new JsonConfigStore(config);
        }
        return configStore;
    }

}
