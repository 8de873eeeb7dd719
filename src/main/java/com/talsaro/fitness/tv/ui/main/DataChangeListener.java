/*
 * Reacts to any finished play-record upload, whatever its response, by calling
 * notifyDataSetChanged on the main activity's pager adapter.
 */
package com.talsaro.fitness.tv.ui.main;

import com.talsaro.common.net.HttpResponse;
import com.talsaro.fitness.tv.controller.model.record.PlayRecordUploadListener;

class DataChangeListener implements PlayRecordUploadListener {

    final ActivityTabMain activity;

    DataChangeListener(ActivityTabMain activity) {
        this.activity = activity;
    }

    @Override
    public void onDone(HttpResponse response) {
        activity.pagerAdapter.notifyDataSetChanged();
    }
}
