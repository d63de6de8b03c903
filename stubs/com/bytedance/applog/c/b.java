// Stand-in for AppLog's monitor setup (outside, not served): the in-tree Monitor is made when
// AppLog initialises, so nothing more is set up here.
package com.bytedance.applog.c;

import android.content.Context;

public final class b {
    private b() {
    }

    public static void a(Context context) {
    }
}
