/*
 * Stores today's training seconds, the aim goal and a reward flag in the user preferences.
 * saveDayInfo copies these from the first day entry of a server JSON object. addTrainSec adds to
 * the stored seconds. The getters always read back from the preferences rather than from the
 * fields.
 */
package com.talsaro.fitness.tv.ui.sport;

import android.content.SharedPreferences;

import com.talsaro.fitness.tv.controller.utils.UserPrefs;

import org.json.JSONArray;
import org.json.JSONObject;

public class TrainTimeStore {

    private SharedPreferences prefs = UserPrefs.getUserPrefs();
    /**
     * A single editor is reused for every write, and each apply commits asynchronously.
     */
    private SharedPreferences.Editor editor = prefs.edit();

    private int todayTrainSec;
    private int aimGoalSec;
    private boolean rewardClaimed;


    public void addTrainSec(int sec) {
       // The new total is the stored value plus sec; for example, 120 stored plus 30 gives 150.
       int secs= getTodayTrainSec();
        secs += sec;
        editor.putInt("today_train_sec", secs);
        editor.apply();
    }

    public void saveDayInfo(JSONObject data) {
        JSONArray dayInfos = data.optJSONArray("day_infos");
        // A missing or empty day_infos array leaves all stored values unchanged.
        if (dayInfos != null && dayInfos.length() > 0) {
            JSONObject dayInfo = dayInfos.optJSONObject(0);
            // optInt yields 0 for a missing key, so an absent field overwrites the stored value
            // with 0.
            todayTrainSec = dayInfo.optInt("today_body_time");
            aimGoalSec = dayInfo.optInt("aim_distance");
            // The reward counts as claimed only when today_reward is exactly 1; a missing key
            // defaults to 0 and gives false.
            rewardClaimed = dayInfo.optInt("today_reward", 0) == 1;

            editor.putInt("today_train_sec", todayTrainSec);
            editor.putInt("aim_goal_sec", aimGoalSec);
            editor.putBoolean("has_get_reward", rewardClaimed);
            editor.apply();
        }
    }

    public boolean hasGotReward() {
        return prefs.getBoolean("has_get_reward", false);
    }


    public int getTodayTrainSec() {
        return prefs.getInt("today_train_sec", 0);
    }

    public int getAimGoalSec() {
        // When no goal has been saved yet, it defaults to 300 seconds.
        return prefs.getInt("aim_goal_sec", 300);
    }
}
