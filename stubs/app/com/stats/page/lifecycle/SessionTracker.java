// Stand-in for the page-session statistics SDK (not served by any registry): plain, it only logs the pages.
package com.stats.page.lifecycle;

import android.app.Activity;
import android.util.Log;

public class SessionTracker {
    public static void onResume(Activity activity) {
        Log.v("session", "resume " + activity.getClass().getSimpleName());
    }

    public static void onPause(Activity activity) {
        Log.v("session", "pause " + activity.getClass().getSimpleName());
    }
}
