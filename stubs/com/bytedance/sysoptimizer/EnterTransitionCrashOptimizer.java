// Stand-in for the system-optimizer SDK's enter-transition crash fix (not served): it holds the
// context it was started with; getContext() is null until start, and nothing here starts it.
package com.bytedance.sysoptimizer;

import android.content.Context;

public final class EnterTransitionCrashOptimizer {
    private static volatile Context context;

    private EnterTransitionCrashOptimizer() {
    }

    public static void start(Context app) {
        context = app.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
