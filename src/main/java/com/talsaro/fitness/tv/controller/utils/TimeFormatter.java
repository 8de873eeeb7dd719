/*
 * Turns a duration in milliseconds into an hh:mm:ss string, padding each part to two digits.
 */
package com.talsaro.fitness.tv.controller.utils;

/**
 * Time format tool.
 */
public class TimeFormatter {

    public static String formatDuration(int t) {
        // Leftover milliseconds are dropped. For example, 3725000 gives 3725 s, which is 1 h, 2
        // min and 5 s, so "01:02:05". Hours above 99 print all their digits.
        t /= 1000;
        int hour = t / 3600;
        int minute = (t % 3600) / 60;
        int second = (t % 3600 % 60);

        StringBuilder time = new StringBuilder();
        if (hour > 9) {
            time.append(hour);
        } else {
            time.append("0").append(hour);
        }
        time.append(":");
        if (minute > 9) {
            time.append(minute);
        } else {
            time.append("0").append(minute);
        }
        time.append(":");
        if (second > 9) {
            time.append(second);
        } else {
            time.append("0").append(second);
        }
        return time.toString();
    }
}
