// Stand-in for the Helios privacy SDK's activity lifecycle hooks (short name as the activities call
// them): they keep count of started activities, so detectors know whether the app is in front.
package com.bytedance.helios.sdk.utils;

import android.app.Activity;
import android.os.Bundle;

import com.bytedance.helios.sdk.HeliosEnvImpl;

public final class a_2 {
    /** onCreate */
    public static void a(Activity activity, Bundle savedInstanceState) {
    }

    /** onStart */
    public static void a(Activity activity) {
        HeliosEnvImpl.INSTANCE.onActivityStarted();
    }

    /** onResume */
    public static void b(Activity activity) {
    }

    /** onPause */
    public static void c(Activity activity) {
    }

    /** onStop */
    public static void d(Activity activity) {
        HeliosEnvImpl.INSTANCE.onActivityStopped();
    }

    /** onDestroy */
    public static void e(Activity activity) {
    }
}
