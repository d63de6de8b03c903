// Stand-in for the socialbase downloader SDK (not served): a task's monitor, handed each task event as JSON.
package com.ss.android.socialbase.downloader.c;

import org.json.JSONObject;

public interface ab {
    void a(JSONObject json);
    /** The monitor's scene name. */
    String a();
}
