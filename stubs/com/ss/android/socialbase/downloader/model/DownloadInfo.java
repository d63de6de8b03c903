// Stand-in for the socialbase downloader SDK (not served): a task's description and progress.
package com.ss.android.socialbase.downloader.model;

import java.util.List;

public class DownloadInfo {
    final int id;
    final String url;
    final String name;
    final String saveDir;
    final String extra;
    final List<HttpHeader> headers;
    volatile long downloadedBytes;
    volatile long totalBytes;

    DownloadInfo(int id, String url, String name, String saveDir, String extra, List<HttpHeader> headers) {
        this.id = id;
        this.url = url;
        this.name = name;
        this.saveDir = saveDir;
        this.extra = extra;
        this.headers = headers;
    }

    /** id */
    public int g() { return id; }
    /** name */
    public String h() { return name; }
    /** url */
    public String j() { return url; }
    /** save folder */
    public String k() { return saveDir; }
    /** extra */
    public String E() { return extra; }
    /** headers */
    public List<HttpHeader> J() { return headers; }
    /** downloaded bytes */
    public long au() { return downloadedBytes; }
    /** total bytes */
    public long aw() { return totalBytes; }

    /** Sets the downloaded and total bytes as the task runs. */
    public void setBytes(long downloaded, long total) {
        downloadedBytes = downloaded;
        totalBytes = total;
    }

    @Override
    public String toString() {
        return "DownloadInfo(" + id + ", " + url + " -> " + saveDir + "/" + name + ", " + downloadedBytes + "/" + totalBytes + ")";
    }
}
