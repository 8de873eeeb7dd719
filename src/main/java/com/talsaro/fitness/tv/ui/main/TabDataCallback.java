/*
 * Listener for play record upload results, tied to an ActivityTabMain; onDone receives the
 * HttpResponse and takes no action on it.
 */
package com.talsaro.fitness.tv.ui.main;

import com.talsaro.common.net.HttpResponse;
import com.talsaro.fitness.tv.controller.model.record.PlayRecordUploadListener;

class TabDataCallback implements PlayRecordUploadListener {
    final ActivityTabMain activity;

    TabDataCallback(ActivityTabMain activity) {
        this.activity = activity;
    }

    @Override
    public void onDone(HttpResponse response) {

    }

}
