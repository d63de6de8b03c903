// Stand-in for the APM exception reporter: each report goes to the log; nothing is sent anywhere.
// A report is a Throwable or a message, with an optional tag.
package com.bytedance.services.apm.api;

import android.util.Log;
import android.view.View;

public final class ApmReporter {
    private static final String TAG = "ApmReporter";

    private ApmReporter() {
    }

    private static void log(Object report, String tag) {
        String msg = tag == null ? String.valueOf(report) : tag + ": " + report;
        if (report instanceof Throwable) {
            Log.w(TAG, msg, (Throwable) report);
        } else {
            Log.w(TAG, msg);
        }
    }

    public static void report(Object report) {
        log(report, null);
    }

    public static void report(Object report, String tag) {
        log(report, tag);
    }

    public static void reportException(Object report) {
        log(report, null);
    }

    public static void reportException(Object report, String tag) {
        log(report, tag);
    }

    public static void reportError(Object report) {
        log(report, null);
    }

    public static void reportThrowable(Throwable t) {
        log(t, null);
    }

    public static void reportThrowable(Throwable t, String tag) {
        log(t, tag);
    }

    public static void reportMessage(String msg) {
        log(msg, null);
    }

    public static void catchException(Throwable t) {
        log(t, null);
    }

    public static void catchException(Throwable t, String tag) {
        log(t, tag);
    }

    public static void reportApm(Throwable t, String tag) {
        log(t, tag);
    }

    public static void reportCaughtException(Throwable t, String tag) {
        log(t, tag);
    }

    public static void reportCrash(Throwable t) {
        log(t, "crash");
    }

    public static void reportToApm(Throwable t) {
        log(t, null);
    }

    public static void reportView(View view) {
        log(view, "view");
    }
}
