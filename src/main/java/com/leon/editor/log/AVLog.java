/*
 * Filters log messages by a global minimum level, from 1 (debug) to 4 (error). Each message that
 * passes goes to an installed LogListener, or to Android's Log if none is set. onLogCallback
 * applies the same filter to a level passed in and returns the current threshold to its caller.
 */
package com.leon.editor.log;

import android.util.Log;

public class AVLog {
    public final static int LOG_LEVEL_DEBUG = 1; // d
    public final static int LOG_LEVEL_INFO = LOG_LEVEL_DEBUG + 1; // i
    public final static int LOG_LEVEL_WARN = LOG_LEVEL_INFO + 1; // w
    public final static int LOG_LEVEL_ERROR = LOG_LEVEL_WARN + 1; // e

    /**
     * This is the lowest level that still prints; it is volatile so a change from setLogLevel is
     * seen by every thread.
     */
    private volatile static int logLevel = AVLog.LOG_LEVEL_DEBUG;

    /**
     * Values outside 1 to 4 are ignored, and the level stays as it was.
     */
    public static void setLogLevel(int level) {
        if (level >= LOG_LEVEL_DEBUG && level <= LOG_LEVEL_ERROR)
            logLevel = level;
    }

    public static int getLogLevel() {
        return logLevel;
    }

    public volatile static LogListener logListener = null;

    public static void d(String tag, String msg) {
        // With logLevel at 2 (info), 1 >= 2 is false, so debug messages are dropped.
        if (LOG_LEVEL_DEBUG >= logLevel) {
            if (!printLog(LOG_LEVEL_DEBUG, tag, msg))
                Log.d(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (LOG_LEVEL_INFO >= logLevel) {
            if (!printLog(LOG_LEVEL_INFO, tag, msg))
                Log.i(tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        if (LOG_LEVEL_WARN >= logLevel) {
            if (!printLog(LOG_LEVEL_WARN, tag, msg))
                Log.w(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (LOG_LEVEL_ERROR >= logLevel) {
            if (!printLog(LOG_LEVEL_ERROR, tag, msg))
                Log.e(tag, msg);
        }
    }

    private static boolean printLog(int level, String tag, String msg) {
        // This returns true whenever a listener is set, so the caller skips Android's Log; the
        // listener gets the message in its place.
        boolean printSuccessed = false;
        if (logListener != null) {
            logListener.onLog(level, tag, msg);
            printSuccessed = true;
        }
        return printSuccessed;
    }

    private static int onLogCallback(int level, String tag, String msg) {
        if (level >= logLevel) { // 最新日志等级
            if (!printLog(level, tag, msg)) {
                // A level above 4 passes the filter but matches no case, so with no listener it is
                // not printed at all.
                switch (level) {
                    case LOG_LEVEL_DEBUG:
                        Log.d(tag, msg);
                        break;
                    case LOG_LEVEL_INFO:
                        Log.i(tag, msg);
                        break;
                    case LOG_LEVEL_WARN:
                        Log.w(tag, msg);
                        break;
                    case LOG_LEVEL_ERROR:
                        Log.e(tag, msg);
                        break;
                }
            }
        }

        return logLevel;
    }
}
