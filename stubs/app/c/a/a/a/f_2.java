// Stand-in for the crash-reporting framework's entry point (not served by any registry): plain, it only logs its setup.
package c.a.a.a;

import android.content.Context;
import android.util.Log;

public class f_2 {
    public static void a(Context context, Object kit) {
        Log.d("crash", "init " + kit.getClass().getName());
    }
}
