// Stand-in for the AppLog SDK's AppLogHelper; hands each event to the AppLog stand-in a_2.
package com.bytedance.applog;

import org.json.JSONObject;

public final class AppLogHelper {
    private AppLogHelper() {
    }

    public static void onEvent(String eventName, JSONObject params) {
        a_2.a(eventName, params);
    }
}
