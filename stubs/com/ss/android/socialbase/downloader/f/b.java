// Stand-in for the socialbase downloader SDK (not served): the app-wide event monitor.
package com.ss.android.socialbase.downloader.f;

import org.json.JSONObject;

public interface b {
    void a(String name, JSONObject first, JSONObject second, JSONObject third);
}
