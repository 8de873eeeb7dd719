package com.talsaro.common.timer;

import android.os.Handler;
import android.os.Looper;

/**
 * Calls onTick on the main thread every interval until stopped; the first tick comes at once when execNow is set.
 */
public abstract class PollTimer implements Runnable {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final long interval;
    private final boolean execNow;

    public PollTimer(long interval, boolean execNow) {
        this.interval = interval;
        this.execNow = execNow;
    }

    public void start() {
        stop();
        handler.postDelayed(this, execNow ? 0 : interval);
    }

    public void stop() {
        handler.removeCallbacks(this);
    }

    @Override
    public void run() {
        handler.postDelayed(this, interval);
        onTick();
    }

    protected abstract void onTick();
}
