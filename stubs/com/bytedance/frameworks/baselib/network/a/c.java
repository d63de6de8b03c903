// Stand-in for TTNet's query filter (outside, not served): keeps the host's filter config. The
// OkHttp-based client of this build adds no common query params, so none is removed.
package com.bytedance.frameworks.baselib.network.a;

import org.json.JSONException;
import org.json.JSONObject;

public final class c {
    private static final c INSTANCE = new c();
    private volatile JSONObject config;

    private c() {
    }

    public static c a() {
        return INSTANCE;
    }

    public void a(String json) throws JSONException {
        config = new JSONObject(json);
    }

    public JSONObject getConfig() {
        return config;
    }
}
