// Stand-in for the socialbase downloader SDK (not served): the app-info registry and event sink (short names as the app calls them); events are logged.
package com.ss.android.socialbase.a;

import android.util.Log;

import org.json.JSONObject;

public class a_2 {
    private static final a_2 INSTANCE = new a_2();
    private volatile b config;

    public static a_2 a() {
        return INSTANCE;
    }

    public void a(b config) {
        this.config = config;
    }

    public b b() {
        return config;
    }

    public void a(String name, JSONObject first, JSONObject second, JSONObject third) {
        Log.d("Downloader", name + " " + first + " " + second + " " + third);
    }
}
