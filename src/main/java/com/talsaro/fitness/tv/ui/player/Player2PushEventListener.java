/*
 * Upload callback for ActivityCoursePlayer2: a successful play-record upload posts an
 * EventPushData on the default EventBus.
 */
package com.talsaro.fitness.tv.ui.player;

import com.talsaro.common.net.HttpResponse;
import com.talsaro.fitness.tv.controller.events.EventPushData;
import com.talsaro.fitness.tv.controller.model.record.PlayRecordUploadListener;

import de.greenrobot.event.EventBus;

class Player2PushEventListener implements PlayRecordUploadListener 
{

    final ActivityCoursePlayer2 player;
    Player2PushEventListener(ActivityCoursePlayer2 player) {
        this.player = player;
    }

    @Override
    public void onDone(HttpResponse result) {
        // A failed response posts nothing, and the stored player reference is never read here.
        if(result.isSuccess()) {
            EventBus.getDefault().post(new EventPushData());
        }
    }
}
