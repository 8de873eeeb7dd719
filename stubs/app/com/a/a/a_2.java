// Stand-in for the crash-reporting kit (not served by any registry): plain, it keeps the keys it is given and logs exceptions.
package com.a.a;

import android.util.Log;

import java.util.HashMap;

public class a_2 {
    private static a_2 instance;
    public final Core c_3 = new Core();

    public a_2() {
        instance = this;
    }

    public static a_2 e() {
        if (instance == null) {
            instance = new a_2();
        }
        return instance;
    }

    public static class Core {
        public final HashMap<String, Object> keys = new HashMap<String, Object>();

        public void a(String key, Object value) {
            keys.put(key, value);
        }

        public void a(Throwable e) {
            Log.w("crash", "logged exception, keys " + keys, e);
        }
    }
}
