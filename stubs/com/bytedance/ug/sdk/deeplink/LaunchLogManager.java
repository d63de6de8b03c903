// Stand-in for the ug deep-link SDK's launch log (outside, not served): each launch is sent as an
// AppLog "launch_log" event (the AppLog stand-in keeps it) with where it came from and its link.
package com.bytedance.ug.sdk.deeplink;

import android.net.Uri;
import com.bytedance.applog.a_2;
import org.json.JSONException;
import org.json.JSONObject;

public final class LaunchLogManager {
    private static final LaunchLogManager INSTANCE = new LaunchLogManager();

    /** The launch source of a start without a link. */
    public final String c = "click_icon";

    private LaunchLogManager() {
    }

    public static LaunchLogManager getInstance() {
        return INSTANCE;
    }

    /** The launch source of a start by a link: its scheme's kind. */
    public String a(Uri uri) {
        String scheme = uri == null ? null : uri.getScheme();
        if (scheme == null) {
            return c;
        }
        return scheme.startsWith("http") ? "app_link" : "deeplink";
    }

    public void a(String launchFrom, Uri uri, String activityName) {
        JSONObject params = new JSONObject();
        try {
            params.put("launch_from", launchFrom);
            params.put("deeplink", uri == null ? "" : uri.toString());
            params.put("activity", activityName);
        } catch (JSONException ignored) {
            // only string values are put
        }
        a_2.a("launch_log", params);
    }
}
