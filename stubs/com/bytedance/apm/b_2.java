// Stand-in for the APM SDK's monitor-event API: each event goes to the log; nothing is sent.
package com.bytedance.apm;

import android.util.Log;
import org.json.JSONObject;

public final class b_2 {
    private b_2() {
    }

    public static void a(String event, JSONObject extras) {
        Log.i("ApmMonitor", event + " " + extras);
    }

    public static void a(String event, JSONObject category, JSONObject metric, JSONObject extras) {
        Log.i("ApmMonitor", event + " " + category + " " + metric + " " + extras);
    }
}
