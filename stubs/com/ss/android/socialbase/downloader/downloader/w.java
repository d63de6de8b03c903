// Stand-in for the socialbase downloader SDK (not served): the HTTP client a downloader is configured with.
package com.ss.android.socialbase.downloader.downloader;

public interface w {
}
