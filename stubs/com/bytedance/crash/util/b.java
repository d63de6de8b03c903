// Stand-in for the crash SDK's process utility (outside, not served): remembers the process name
// that crash reports would carry.
package com.bytedance.crash.util;

public final class b {
    private static volatile String processName;

    private b() {}

    public static void a(String name) {
        processName = name;
    }
}
