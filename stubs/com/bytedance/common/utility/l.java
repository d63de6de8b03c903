// Stand-in for the utility library's string helper (outside, not served).
package com.bytedance.common.utility;

public final class l {
    private l() {
    }

    public static boolean a(String value) {
        return value == null || value.isEmpty();
    }
}
