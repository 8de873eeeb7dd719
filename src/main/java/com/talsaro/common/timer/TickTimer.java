package com.talsaro.common.timer;

/**
 * Ticks every interval on the main thread, the first tick at once when tickNow is set.
 */
public abstract class TickTimer extends PollTimer {
    public TickTimer(long interval, boolean tickNow) {
        super(interval, tickNow);
    }
}
