/*
 * Holds the course list for one group, cached as JSON in a per-group SharedPreferences file and
 * refreshed from the server. The constructor fills the list from the cache. load posts a request
 * that carries the cached timestamp. onResponse replaces the cache and the list only when the
 * server's ts is newer. parseCourses notifies observers after each refill, and the listener passed
 * to load is told the outcome once.
 */
package com.talsaro.fitness.tv.controller.model;

import android.content.SharedPreferences;

import com.talsaro.common.app.AppContext;
import com.talsaro.common.net.HttpCallback;
import com.talsaro.common.net.HttpResponse;
import com.talsaro.common.net.RequestParams;
import com.talsaro.common.observer.ObservableEntity;
import com.talsaro.common.observer.StateListener;
import com.talsaro.common.util.JsonUtils;
import com.talsaro.fitness.tv.controller.AppState;
import com.talsaro.fitness.tv.controller.net.ApiConfig;
import com.talsaro.fitness.tv.controller.net.ApiParams;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONObject;

public class CourseGroup extends ObservableEntity implements HttpCallback{
    private String cacheKey = "data";
    private int groupId;
    private ArrayList<CourseItem> courses;
    private StateListener listener;

    private Call request;

    /**
     * Server ts of the data now held. It is 0 when nothing is cached, which lets the first
     * response replace it.
     */
    private long timestamp;

    public CourseGroup(int id){
        groupId = id;
        courses = new ArrayList<CourseItem>();

        loadCache();
    }

    private void parseCourses(JSONObject json){
        timestamp = json.optLong("ts");
        courses.clear();
        JSONArray array = json.optJSONArray("course_list");
        for(int i = 0; i < array.length(); i++){
            JSONObject ob = array.optJSONObject(i);
            CourseItem item = new CourseItem(ob);
            courses.add(item);
        }
        notifyObservers();
    }

    private void loadCache(){
        String str = getPrefs().getString(cacheKey, null);
        JSONObject json = JsonUtils.parseObject(str);
        if(json != null){
            parseCourses(json);
        }
    }

    private SharedPreferences getPrefs(){
        return AppContext.getPreferences("course_group_" + groupId);
    }

    public List<CourseItem> getCourses(){
        return courses;
    }

    public void load(StateListener l){
        listener = l;
        // While a request is in flight, another load call only swaps the listener, so just the
        // latest listener hears the result.
        if(request == null) {
            RequestParams params = new RequestParams("user_id", AppState.getUid(),
                    "ts", timestamp);

            String url;

            // A positive group id uses the group endpoint. Zero or a negative id asks for the
            // general TV course list instead.
            if(groupId > 0) {
                url = ApiConfig.getBaseUrl() + "get_fitapp_group_info";
                params.put("group_id", groupId);
            }else{
                url = ApiConfig.getBaseUrl() + "get_course_4tv";
            }

            request = ApiParams.getInstance().post(url, params, this);
        }
    }

    @Override
    public void onResponse(HttpResponse response) {
        if(response.isSuccess()){
            JSONObject json = response.getJson();
            long ts = json.optLong("ts");
            // For example, with cached ts 100, a reply with ts 100 leaves cache and list untouched
            // and notifies no observers, while ts 120 is saved and parsed.
            if(ts > timestamp){
                getPrefs().edit().putString(cacheKey, json.toString()).apply();
                parseCourses(json);
            }
        }

        // Cleared before the listener runs, so the listener can call load again and start a new
        // request.
        request = null;

        if(listener != null){
            listener.onStateChanged(this, response.isSuccess(), false, response.getMessage());
            // Dropped after use, so each listener is called at most once.
            listener = null;
        }
    }
}
