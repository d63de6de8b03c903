// Stand-in for TTNet's initializer: the activity-resume hint it takes from the app, and the host's
// depend and api monitor at init. The stand-in network client (OkHttp) keeps no per-activity state
// and loads no Cronet engine, so it asks neither.
package com.bytedance.ttnet;

import android.app.Activity;

public class TTNetInit {
    private static volatile a_2 depend;
    private static volatile com.bytedance.frameworks.baselib.network.http.e.i<?> apiMonitor;

    public static void setTTNetDepend(a_2 value) {
        depend = value;
    }

    public static a_2 getTTNetDepend() {
        return depend;
    }

    public static void tryInitTTNet(android.content.Context context, android.app.Application application,
            com.bytedance.bdinstall.z params, com.bytedance.frameworks.baselib.network.http.e.i<?> monitor,
            d_2 hooks, boolean mainProcess) {
        apiMonitor = monitor;
    }

    public static void onActivityResume(Activity activity) {
    }
}
