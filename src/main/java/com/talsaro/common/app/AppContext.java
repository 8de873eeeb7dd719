/*
 * Holds one Context in a static field for the whole process: init or setContext writes it and
 * every other method reads it, so one of them must run first or those calls throw
 * NullPointerException, while getContext just returns null. A later setContext replaces the
 * context for every caller.
 */
package com.talsaro.common.app;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Process;

import java.util.List;

/**
 * The application's context, reachable from everywhere, and its preferences.
 */
public class AppContext {
    private static Context context;

    public static void init(Application application) {
        context = application;
    }

    public static Context getContext() {
        return context;
    }

    public static Context getAppContext() {
        return context.getApplicationContext();
    }

    public static void setContext(Context ctx) {
        context = ctx;
    }

    public static boolean isMainProcess() {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        // getRunningAppProcesses can return null; then, or when no entry has this process's pid,
        // the answer is false.
        if (processes != null) {
            int pid = Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == pid) {
                    // Only the process named exactly like the package counts as main, so a process
                    // named like package:remote gives false.
                    return context.getPackageName().equals(info.processName);
                }
            }
        }
        return false;
    }

    public static SharedPreferences getPreferences() {
        // Same file name that PreferenceManager uses for its default preferences.
        return getPreferences(context.getPackageName() + "_preferences");
    }

    public static SharedPreferences getPreferences(String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
