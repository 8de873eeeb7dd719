/*
 * Turns the stats response into a FitnessStats and reports it to the listener.
 */
package com.talsaro.fitness.tv.controller.model;

import com.talsaro.common.net.HttpCallback;
import com.talsaro.common.net.HttpResponse;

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
            stats.cached = new FitnessStats(response.getJson());
        }
        // Runs on failure too, passing the last cached stats, which is null if no fetch has
        // succeeded yet.
        listener.onLoaded(response, stats.cached);
    }
}
