// Stand-in for TTNet's initializer: the activity-resume hint it takes from the app. The stand-in
// network client (OkHttp) keeps no per-activity state, so the hint changes nothing.
package com.bytedance.ttnet;

import android.app.Activity;

public class TTNetInit {
    public static void onActivityResume(Activity activity) {
    }
}
