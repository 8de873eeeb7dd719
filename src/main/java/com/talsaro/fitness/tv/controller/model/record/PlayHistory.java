/*
 * Keeps the ten most recently played courses, newest first. They are persisted as a JSON array of
 * each item's json under "data" in the play_his_list preferences. The singleton loads them once
 * when it is constructed. add moves or inserts an item at the front, saves the whole list and
 * notifies observers.
 */
package com.talsaro.fitness.tv.controller.model.record;

import android.content.SharedPreferences;

import com.talsaro.common.app.AppContext;
import com.talsaro.common.observer.Observable;
import com.talsaro.common.callback.TaskCallback;
import com.talsaro.common.util.JsonUtils;
import com.talsaro.fitness.tv.controller.model.CourseItem;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PlayHistory extends Observable implements TaskCallback {
    private static PlayHistory instance;

    private LinkedList<CourseItem> items;

    public static PlayHistory getInstance(){
        if(instance == null){
            instance = new PlayHistory();
        }
        return instance;
    }

    private PlayHistory(){
        items = new LinkedList<CourseItem>();

        load();
    }

    private void load(){
        String str = getPrefs().getString("data", null);
        JSONArray array = JsonUtils.parseArray(str);
        if(array != null){
            int l = array.length();
            for (int i = 0; i != l; i++) {
                JSONObject json = array.optJSONObject(i);
                CourseItem item = new CourseItem(json);
                items.add(item);
            }
        }
    }

    private void save(){
        JSONArray array = new JSONArray();
        for (CourseItem item : items) {
            // Each item's own json object is stored, so a reload rebuilds items from exactly what
            // they were built from.
            array.put(item.json);
        }
        getPrefs().edit().putString("data", array.toString()).apply();
    }

    private SharedPreferences getPrefs(){
        return AppContext.getPreferences("play_his_list");
    }

    @Override
    public void execute() {

    }

    /**
     * If a course with the same id is already listed, it is replaced and moved to the front, and
     * the size does not change. For example, ids [3,5,7] plus 5 give [5,3,7]. Otherwise the item
     * goes first, and an eleventh entry pushes out the oldest.
     */
    public void add(CourseItem item){
        for (CourseItem courseItem : items) {
            if(courseItem.id == item.id){
                // The method returns right after this change, so the for-each loop never continues
                // over the modified list.
                items.remove(courseItem);
                items.addFirst(item);
                save();
                notifyObservers();
                return;
            }
        }
        items.addFirst(item);
        if(items.size() > 10){
            items.removeLast();
        }
        save();
        notifyObservers();
    }

    /**
     * Returns the live list, not a copy, so callers see later changes.
     */
    public List<CourseItem> getItems(){
        return items;
    }
}
