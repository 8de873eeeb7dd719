package com.talsaro.common.util;

public class TimeUtils {
    /**
     * 返回当前时间 {@link System#currentTimeMillis}
     *
     * @return 当前毫秒数
     */
    public static long nowMillis(){
        // Epoch milliseconds from the wall clock; this jumps if the system clock is changed.
        return System.currentTimeMillis();
    }
}
