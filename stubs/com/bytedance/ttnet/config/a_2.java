// Stand-in for TTNet's config (outside, not served): Cronet is not part of this build.
package com.bytedance.ttnet.config;

import android.content.Context;

public final class a_2 {
    private static final a_2 INSTANCE = new a_2();

    private a_2() {
    }

    public static a_2 a(Context context) {
        return INSTANCE;
    }

    /** Whether Cronet is on. */
    public boolean h() {
        return false;
    }
}
