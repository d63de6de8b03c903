// Stand-in for the media player's log switch.
package com.ss.ttm.utils;

public final class AVLogger {
    static int enabled;

    private AVLogger() {
    }

    public static void turnOn(int which, int on) {
        enabled = on;
    }
}
