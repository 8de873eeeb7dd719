// Stand-in for the analytics SDK's entry point (not served by any registry): plain, it only logs its setup.
package com.d.a;

import android.content.Context;
import android.util.Log;

public class b_2 {
    public static void a(Context context, c_2 scenario) {
        Log.d("analytics", "init " + scenario);
    }

    public static void a(boolean enabled) {
        Log.d("analytics", "debug mode " + enabled);
    }
}
