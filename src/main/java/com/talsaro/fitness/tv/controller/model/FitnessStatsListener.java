package com.talsaro.fitness.tv.controller.model;

import com.talsaro.common.http.HttpResponse;

public interface FitnessStatsListener {
    void onLoaded(HttpResponse response, FitnessStats stats);
}
