package com.talsaro.common.timer;

/**
 * Calls onFinish once on the main thread when the time is up (its callers count no ticks: useTick is kept for them).
 */
public abstract class CountdownTimer extends PollTimer {

    public CountdownTimer(long millis, boolean useTick) {
        super(millis, false);
    }

    @Override
    public void run() {
        stop();
        onFinish();
    }

    @Override
    protected void onTick() {
    }

    protected abstract void onFinish();
}
