// Stand-in for the monitor SDK's log switches (outside, not served): they come from its server,
// which this build has none of, so every switch is off.
package com.bytedance.framwork.core.monitor;

public final class a_2 {
    private a_2() {
    }

    public static boolean a(String logType) {
        return false;
    }
}
