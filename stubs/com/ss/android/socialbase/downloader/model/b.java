// Stand-in for the socialbase downloader SDK (not served): a task builder (short names as the app calls them). p() starts the task through the manager.
package com.ss.android.socialbase.downloader.model;

import android.content.Context;

import com.ss.android.socialbase.downloader.c.aa;
import com.ss.android.socialbase.downloader.c.ab;
import com.ss.android.socialbase.downloader.downloader.h;

import java.util.ArrayList;
import java.util.List;

public class b {
    private final Context context;
    private String url;
    private String name;
    private String saveDir;
    private String extra;
    private ab monitor;
    private aa listener;
    private List<HttpHeader> headers = new ArrayList<>();

    public b(Context context) {
        this.context = context;
    }

    /** retry count */
    public b a(int retryCount) { return this; }
    /** url */
    public b c(String url) { this.url = url; return this; }
    /** file name */
    public b a(String name) { this.name = name; return this; }
    /** save folder */
    public b d(String saveDir) { this.saveDir = saveDir; return this; }
    /** extra */
    public b e(String extra) { this.extra = extra; return this; }
    /** force a new task */
    public b g(boolean force) { return this; }
    /** monitor */
    public b a(ab monitor) { this.monitor = monitor; return this; }
    /** show a notification */
    public b c(boolean show) { return this; }
    /** tag */
    public b l(String tag) { return this; }
    /** listener */
    public b a(aa listener) { this.listener = listener; return this; }
    /** headers */
    public b a(List<HttpHeader> headers) { this.headers = headers == null ? new ArrayList<>() : headers; return this; }

    /** Starts the task; its id, or 0 when url, name or folder is missing. */
    public int p() {
        if (url == null || name == null || saveDir == null) return 0;
        int id = (saveDir + "/" + name).hashCode();
        if (id == 0) id = 1;
        DownloadInfo info = new DownloadInfo(id, url, name, saveDir, extra, headers);
        h.b(context).start(info, listener, monitor);
        return id;
    }
}
