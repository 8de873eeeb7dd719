/*
 * Holds a user's fitness totals parsed from the server and fetches fresh ones by posting the
 * current user id; the callback stores the parsed result in cached on the same instance and hands
 * it to the listener.
 */
package com.talsaro.fitness.tv.controller.model;

import com.talsaro.common.net.RequestParams;
import com.talsaro.fitness.tv.controller.AppState;
import com.talsaro.fitness.tv.controller.net.ApiConfig;
import com.talsaro.fitness.tv.controller.net.ApiParams;

import okhttp3.Call;

import org.json.JSONObject;

public class FitnessStats {
    public int fitnessDays;
    public int fitnessTimes;
    public long calories;
    public long duration;
    public int rewardCount;

    FitnessStats cached;

    public FitnessStats(){}

    public FitnessStats(JSONObject json){
        // Integer division drops the remainder: a total_caloric of 2500 gives 2.
        calories = json.optLong("total_caloric") / 1000;
        fitnessTimes = json.optInt("fitness_times");
        fitnessDays = json.optInt("fitnesss_number_of_days");// 记录里API的字段没有错，的确是三个s
        // Same truncation here, so 150 becomes 2.
        duration = json.optLong("total_time_of_duration") / 60;
        rewardCount = json.optInt("reward_cnt");
    }

    public Call fetch(FitnessStatsListener l){
        String url = ApiConfig.getBaseUrl() + "get_course_num_4tv";
        RequestParams params = new RequestParams();
        params.put("user_id", AppState.getUid());

        return ApiParams.getInstance().post(url, params, new FitnessStatsCallback(this, l));
    }
}
