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

    /** An api call that succeeded (or is sampled as such): sizes, url, log id, api, status. */
    public static void a(long requestSize, long responseSize, String url, String logId, String api, int status,
            JSONObject extras) {
        Log.i("ApmMonitor", "api ok " + status + " " + url + " " + extras);
    }

    /** An api call that failed. */
    public static void b(long requestSize, long responseSize, String url, String logId, String api, int status,
            JSONObject extras) {
        Log.i("ApmMonitor", "api error " + status + " " + url + " " + extras);
    }
}
