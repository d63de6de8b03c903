// Stand-in for the socialbase downloader SDK (not served): a task's listener (short names as the app calls them).
package com.ss.android.socialbase.downloader.c;

import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

public interface aa {
    /** success */
    void a(DownloadInfo info);
    /** failed */
    void a(DownloadInfo info, BaseException error);
    /** paused */
    void b(DownloadInfo info);
    /** retry */
    void b(DownloadInfo info, BaseException error);
    /** progress */
    void c(DownloadInfo info);
    /** retry delay */
    void c(DownloadInfo info, BaseException error);
    /** canceled */
    void d(DownloadInfo info);
    /** first success */
    void e(DownloadInfo info);
    /** first start */
    void f(DownloadInfo info);
    /** prepare */
    void g(DownloadInfo info);
    /** start */
    void h(DownloadInfo info);
}
