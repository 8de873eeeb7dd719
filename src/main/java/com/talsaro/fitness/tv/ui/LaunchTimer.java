/*
 * Counts down for the given time, then hands control to the ActivityRoot it holds by calling its
 * enterApp.
 */
package com.talsaro.fitness.tv.ui;

import com.talsaro.common.timer.CountdownTimer;

class LaunchTimer extends CountdownTimer {
    final ActivityRoot activity;

    LaunchTimer(ActivityRoot activity, long millis, boolean useTick) {
        super(millis, useTick);
        this.activity = activity;
    }

    @Override
    protected void onFinish() {
        activity.enterApp();
    }
}
