/*
 * Receives the raw response and the newest stats, possibly null.
 */
package com.talsaro.fitness.tv.controller.model;

import com.talsaro.common.net.HttpResponse;

public interface FitnessStatsListener {
    void onLoaded(HttpResponse response, FitnessStats stats);
}
