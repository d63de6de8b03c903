// Stand-in for the ALog logging SDK: hands each line to android.util.Log. It writes no files of
// its own, so it lists none and has no native writer.
package com.ss.android.agilelogger;

import android.util.Log;
import java.util.Collections;
import java.util.List;

public final class ALog {
    private ALog() {
    }

    public static void v(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
    }

    /** The config of the last init; null before it. */
    public static volatile a_2 sConfig;

    public static void init(a_2 config) {
        Log.i("ALog", "init, level " + config.level);
        sConfig = config;
    }

    public static boolean isInitSuccess() {
        return sConfig != null;
    }

    public static void setsPackageClassName(String className) {
    }

    public static void addNativeFuncAddrCallback(c callback) {
    }

    public static void setDebug(boolean debug) {
    }

    public static void setPrintStackTrace(boolean print) {
    }

    public static long getALogWriteFuncAddr() {
        return 0L;
    }

    public static void flush() {
    }

    public static void forceLogSharding() {
    }

    public static List<String> getALogFiles(long start, long end) {
        return Collections.emptyList();
    }
}
