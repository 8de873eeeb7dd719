package com.talsaro.fitness.tv.controller.model;

import com.talsaro.common.http.HttpCallback;
import com.talsaro.common.http.HttpResponse;

class FitnessStatsCallback implements HttpCallback {
    final FitnessStats stats;
    final FitnessStatsListener listener;

    FitnessStatsCallback(FitnessStats fitnessStats, FitnessStatsListener l){
        stats = fitnessStats;
        listener = l;
    }

    @Override
    public void onResponse(HttpResponse response) {
        if(response.isSuccess()){
            stats.cached = new FitnessStats(response.getData());
        }
        listener.onLoaded(response, stats.cached);
    }
}
