// Stand-in for AppLog's debug upload settings (outside, not served): the debug host is kept;
// nothing is uploaded.
package com.bytedance.applog.util;

import android.content.Context;

public final class e {
    private static volatile boolean enabled;
    private static volatile String host;

    private e() {
    }

    public static void a(boolean enable, Context context) {
        enabled = enable;
    }

    public static void a(String debugHost) {
        host = debugHost;
    }

    public static String getHost() {
        return enabled ? host : null;
    }
}
