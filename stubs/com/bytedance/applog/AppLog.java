// Stand-in for the AppLog analytics SDK under its long name (outside, not served): the common
// params of a_2, added to a url or a map, and the host's params hook.
package com.bytedance.applog;

import android.content.Context;
import android.net.Uri;
import com.bytedance.bdinstall.Level;
import com.bytedance.bdinstall.z;
import java.util.HashMap;
import java.util.Map;

public final class AppLog {
    private static volatile z paramsHook;

    private AppLog() {
    }

    public static void a(z hook) {
        paramsHook = hook;
    }

    public static void a(Context context, Map<String, String> params, boolean isApi, Level level) {
        a_2.a(context, params, isApi, level);
    }

    public static void a(Map<String, String> params) {
        a_2.a(null, params, false, Level.L0);
    }

    /** url with the common params added to its query. */
    public static String addNetCommonParam(Context context, String url, boolean isApi, Level level) {
        Map<String, String> params = new HashMap<>();
        a(context, params, isApi, level);
        Uri.Builder builder = Uri.parse(url).buildUpon();
        Uri uri = Uri.parse(url);
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (uri.getQueryParameter(e.getKey()) == null) {
                builder.appendQueryParameter(e.getKey(), e.getValue());
            }
        }
        return builder.build().toString();
    }
}
