package com.talsaro.fitness.tv.ui.player;

import com.talsaro.common.net.HttpResponse;
import com.talsaro.fitness.tv.controller.events.EventReward;
import com.talsaro.fitness.tv.controller.model.record.PlayRecordUploadListener;

import de.greenrobot.event.EventBus;

/**
 * Once the records that reached today's aim are uploaded, the reward is asked for again.
 */
class RewardCallback implements PlayRecordUploadListener {
    final ActivityFinishedDialog dialog;

    RewardCallback(ActivityFinishedDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onDone(HttpResponse response) {
        // Only a successful upload asks for the reward again; a failed upload posts nothing.
        if (response.isSuccess()) {
            EventBus.getDefault().post(new EventReward());
        }
    }
}
