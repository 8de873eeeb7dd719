package com.talsaro.fitness.tv.ui.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Leaves the course when the home key closes the system dialogs.
 */
class HomeKeyReceiver extends BroadcastReceiver {
    final ActivityCoursePlayer2 player;

    HomeKeyReceiver(ActivityCoursePlayer2 player) {
        this.player = player;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("homekey".equals(intent.getStringExtra("reason"))) {
            player.finish();
        }
    }
}
