// Stand-in for the system-optimizer SDK's enter-transition crash fix (not served): the app never
// starts it, so it holds no context and the app's workaround stays off.
package com.bytedance.sysoptimizer;

import android.content.Context;

public final class EnterTransitionCrashOptimizer {
    private static volatile Context context;

    private EnterTransitionCrashOptimizer() {
    }

    public static Context getContext() {
        return context;
    }
}
