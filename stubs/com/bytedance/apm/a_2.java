// Stand-in for the APM SDK's entry (outside, not served): it keeps the init and start configs the
// host gives and logs them; it monitors and sends nothing.
package com.bytedance.apm;

import android.content.Context;
import android.util.Log;
import com.bytedance.apm.config.b;
import com.bytedance.apm.config.c;

public final class a_2 {
    private static final a_2 INSTANCE = new a_2();
    private volatile b initConfig;
    private volatile c startConfig;

    private a_2() {
    }

    public static a_2 a() {
        return INSTANCE;
    }

    /** Init, with the app context. */
    public void a(Context context, b config) {
        initConfig = config;
        Log.i("Apm", "init " + config);
    }

    /** Start, once the device id is known. */
    public void a(c config) {
        startConfig = config;
        Log.i("Apm", "start " + config);
    }

    public boolean isStarted() {
        return startConfig != null;
    }
}
