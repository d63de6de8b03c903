// Stand-in for the hotfix SDK's process helper (outside, not served).
package com.bytedance.hotfix.common.utils;

import android.content.Context;

public final class c {
    private c() {
    }

    /** Whether this is the app's main process (named as the package). */
    public static boolean b(Context context) {
        return context.getPackageName().equals(org.chromium.f.c(context));
    }
}
