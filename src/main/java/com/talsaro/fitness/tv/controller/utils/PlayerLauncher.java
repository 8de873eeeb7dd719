/*
 * Picks one of two course player activities for the current device and launches it with the given
 * course. The choice rests on a config string: devices whose model appears in it get
 * ActivityCoursePlayer, and all others get ActivityCoursePlayer2.
 */
package com.talsaro.fitness.tv.controller.utils;

import android.content.Context;

import com.talsaro.fitness.tv.controller.AppState;
import com.talsaro.fitness.tv.controller.model.CourseItem;
import com.talsaro.fitness.tv.controller.net.ApiParams;
import com.talsaro.fitness.tv.ui.player.ActivityCoursePlayer;
import com.talsaro.fitness.tv.ui.player.ActivityCoursePlayer2;

/**
 * 播放器启动工具类
 */
public class PlayerLauncher {

    private static PlayerLauncher instance;

    private PlayerLauncher() {

    }

    /**
     * Creates the single instance on the first call and returns that same instance afterwards.
     */
    public static PlayerLauncher getInstance() {
        if (instance == null)
            instance = new PlayerLauncher();
        return instance;
    }

    /**
     * 启动视频播放器
     */
    public void play(Context context, CourseItem course) {
        boolean shouldUseIJKPlayer = false;
        // If the config has no "compatible_play_devices" entry, the string defaults to "letvc1s".
        String device = AppState.getConfig().getConfigs().getString("compatible_play_devices", "letvc1s");
        // This is a substring test on the whole config string. For example, model "c1s" matches
        // "letvc1s" and selects ActivityCoursePlayer.
        if (device.contains(ApiParams.model)) {
            shouldUseIJKPlayer = false;
        } else {
            shouldUseIJKPlayer = true;
        }

        if (shouldUseIJKPlayer) {

            ActivityCoursePlayer2.start(context, course);

        } else {

            ActivityCoursePlayer.start(context, course);

        }
    }
}
