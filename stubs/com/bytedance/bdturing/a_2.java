// Stand-in for the BdTuring captcha SDK's entry point (outside, not served; a plain stand-in). It
// keeps the host's settings; no challenge can be shown or passed here, so every verification
// reports failure to its callback at once.
package com.bytedance.bdturing;

import android.app.Activity;
import com.bytedance.bdturing.f.a.j;

public final class a_2 {
    /** The code of a verification that did not pass. */
    public static final int VERIFY_FAILED = 1;
    private static final a_2 INSTANCE = new a_2();
    private volatile BdTuringConfig config;

    public static a_2 a() {
        return INSTANCE;
    }

    /** Initialises the SDK with the builder's settings. */
    public void a(BdTuringConfig.a_2 builder) {
        config = builder.config;
    }

    /** The settings, or null before initialisation. */
    public BdTuringConfig b() {
        return config;
    }

    /** Verifies the request's decision in the activity. */
    public void a(Activity activity, j request, b_2 callback) {
        callback.a(VERIFY_FAILED, null);
    }
}
