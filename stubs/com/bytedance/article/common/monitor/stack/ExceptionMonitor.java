// Stand-in for the exception monitor: each report goes to the log; nothing is sent anywhere.
package com.bytedance.article.common.monitor.stack;

import android.util.Log;

public final class ExceptionMonitor {
    private ExceptionMonitor() {
    }

    public static void report(Throwable throwable) {
        Log.w("ExceptionMonitor", "reported", throwable);
    }
}
