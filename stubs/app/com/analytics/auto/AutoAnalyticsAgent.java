// Stand-in for the automatic analytics agent (not served by any registry): plain, its tracker only logs events.
package com.analytics.auto;

import android.util.Log;

public class AutoAnalyticsAgent {
    private static AutoAnalyticsAgent instance;
    public final EventTracker eventTracker = new EventTracker();

    public static AutoAnalyticsAgent getInstance() {
        if (instance == null) {
            instance = new AutoAnalyticsAgent();
        }
        return instance;
    }

    public static class EventTracker {
        public void onEvent(String event, String value) {
            Log.v("auto_analytics", event + " " + value);
        }
    }
}
