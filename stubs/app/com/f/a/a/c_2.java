// Stand-in for the second analytics SDK's entry point (not served by any registry): plain, it only logs its setup.
package com.f.a.a;

import android.content.Context;
import android.util.Log;

public class c_2 {
    public static void a(Context context, String appId, String appKey, String channel) {
        Log.d("analytics2", "init channel " + channel);
    }

    public static void a(boolean enabled) {
        Log.d("analytics2", "log " + enabled);
    }
}
