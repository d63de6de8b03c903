// Stand-in for the Helios privacy SDK's activity lifecycle hooks (short name as the activities call
// them). They do nothing: HeliosEnvImpl counts every started activity itself, so detectors know
// whether the app is in front.
package com.bytedance.helios.sdk.utils;

import android.app.Activity;
import android.os.Bundle;

public final class a_2 {
    /** onCreate */
    public static void a(Activity activity, Bundle savedInstanceState) {
    }

    /** onStart */
    public static void a(Activity activity) {
    }

    /** onResume */
    public static void b(Activity activity) {
    }

    /** onPause */
    public static void c(Activity activity) {
    }

    /** onStop */
    public static void d(Activity activity) {
    }

    /** onDestroy */
    public static void e(Activity activity) {
    }
}
