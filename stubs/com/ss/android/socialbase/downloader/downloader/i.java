// Stand-in for the socialbase downloader SDK (not served): the downloader's configuration builder.
package com.ss.android.socialbase.downloader.downloader;

import android.content.Context;

public class i {
    final Context context;
    w httpClient;
    com.ss.android.socialbase.downloader.f.b eventMonitor;

    public i(Context context) {
        this.context = context;
    }

    public i a(w httpClient) {
        this.httpClient = httpClient;
        return this;
    }

    public i a(com.ss.android.socialbase.downloader.f.b eventMonitor) {
        this.eventMonitor = eventMonitor;
        return this;
    }
}
