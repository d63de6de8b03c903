// Stand-in for the utility library's Logger, onto android.util.Log; lines below the set level
// are dropped.
package com.bytedance.common.utility;

import android.util.Log;

public final class Logger {
    private static final String TAG = "Logger";
    private static volatile int level = Log.DEBUG;

    private Logger() {
    }

    public static void setLogLevel(int logLevel) {
        level = logLevel;
    }

    private static void log(int priority, String tag, String msg, Throwable t) {
        if (priority >= level) {
            Log.println(priority, tag, t == null ? String.valueOf(msg) : msg + '\n' + Log.getStackTraceString(t));
        }
    }

    public static void d(String tag, String msg) {
        log(Log.DEBUG, tag, msg, null);
    }

    public static void d(String tag, String msg, Throwable t) {
        log(Log.DEBUG, tag, msg, t);
    }

    public static void i(String msg) {
        log(Log.INFO, TAG, msg, null);
    }

    public static void i(String tag, String msg) {
        log(Log.INFO, tag, msg, null);
    }

    public static void w(String tag, String msg, Throwable t) {
        log(Log.WARN, tag, msg, t);
    }

    public static void e(String msg) {
        log(Log.ERROR, TAG, msg, null);
    }

    public static void e(String tag, String msg) {
        log(Log.ERROR, tag, msg, null);
    }

    public static void e(String tag, String msg, Throwable t) {
        log(Log.ERROR, tag, msg, t);
    }
}
