// Stand-in for the APM SDK's EnsureManager; reports through the ensure facade a_2.
package com.bytedance.services.apm.api;

public final class EnsureManager {
    private EnsureManager() {
    }

    public static void ensureNotReachHere(String msg) {
        a_2.a(msg);
    }
}
